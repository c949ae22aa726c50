/*
 * Binds each Review into an item_all_order_comments row, showing author, star rating, time and
 * text, and sends avatar taps to the OnCommentClickListener set through setCommentClickListener.
 * Anonymous reviews get a fixed name and the default avatar with no tap handler. Named reviews
 * load their avatar image and report taps with their position and review.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.Review;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerViewAdapter<Review, BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * These hold the views of whichever row was bound last, since bindData reassigns all five on
     * every call; they belong to no particular row afterward.
     */
    private CircleImageView headerView;
    private TextView nameView;
    private RatingBar ratingBar;
    private TextView timeView;
    private TextView contentView;
    private OnCommentClickListener listener;

    public CommentAdapter(RecyclerView mRecyclerView, List<Review> data) {
        super(mRecyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, final Review review, final int position) {

        headerView = (CircleImageView) holder.findView(R.id.cv_comment_header);
        nameView = (TextView) holder.findView(R.id.tv_comments_name);
        ratingBar = (RatingBar) holder.findView(R.id.rb_comment);
        timeView = (TextView) holder.findView(R.id.tv_comments_time);
        contentView = (TextView) holder.findView(R.id.tv_comments_content);

        // A null review leaves the recycled row showing whatever it was last bound with.
        if (review != null) {
            // Only the exact string "1" marks a review as anonymous; null or any other value takes
            // the named branch.
            if("1".equals(review.anonymity)){
                nameView.setText(context.getString(R.string.anonymity_username));
                headerView.setImageResource(R.mipmap.icon_header_default);
                // Holders are reused, so clearing the handler here stops an anonymous row from
                // keeping the tap handler of a named review bound to it earlier.
                headerView.setOnClickListener(null);
            }else{
                nameView.setText(review.u_name);
                ImageLoader.loadHeaderImage(context, review.u_url, headerView);

                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onCommentClick(position,review);
                        }
                    }
                });
            }

            // dis_star must parse as a float, e.g. "4.5" shows four and a half stars; null or
            // non-numeric text throws out of bindData because nothing here catches it.
            ratingBar.setRating(Float.parseFloat(review.dis_star));
            timeView.setText(review.dis_createtime);
            contentView.setText(review.dis_content);
        }
    }

    /**
     * Returns the adapter's own backing list, so changes made through it alter what gets bound.
     */
    public List initLoadMoreHelper() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_all_order_comments;
    }

    public void setCommentClickListener(OnCommentClickListener listener){
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(int pos, Review review);
    }
}
