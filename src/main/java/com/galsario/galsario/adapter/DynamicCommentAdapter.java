/*
 * Binds comments into item_dynamic_detail_comment rows with the commenter's name, the comment text
 * and a round avatar loaded through ImageLoader. A tap on the avatar passes the bound position and
 * comment to the listener set on the adapter, and rows have no other click handling.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.DynamicComment;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * Comment list adapter. Only the avatar is clickable, and a click reports the position and the
 * comment.
 */
public class DynamicCommentAdapter extends BaseRecyclerViewAdapter<DynamicComment, BaseRecyclerViewAdapter.BaseViewHolder> {

    public interface OnCommentClickListener {
        void onCommentHeaderClick(int position, DynamicComment dynamicComment);
    }

    private OnCommentClickListener listener;

    private CircleImageView headerImage;

    private TextView nameText;

    private TextView contentText;

    /**
     * The raw List is unchecked, so its elements must be DynamicComment objects.
     */
    public DynamicCommentAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, final DynamicComment item, final int position) {
        CircleImageView headerImage = (CircleImageView) holder.findView(R.id.iv_comment_header);
        TextView nameText = (TextView) holder.findView(R.id.tv_comment_name);
        TextView contentText = (TextView) holder.findView(R.id.tv_comment_content);
        // position is captured at bind time and is the adapter position, so it includes any header
        // rows.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnCommentClickListener is called, or after it is given null, are
                // ignored.
                if (listener != null) {
                    // If rows are inserted or removed above this one without a rebind, this
                    // position no longer matches the comment, though the item passed is always the
                    // one that was bound.
                    listener.onCommentHeaderClick(position, item);
                }
            }
        });
        // A null name or null content shows as empty text.
        nameText.setText(item.u_name);
        contentText.setText(item.c_content);
        // The avatar is loaded after the click listener is set, from u_url as given.
        ImageLoader.loadHeaderImage(context, item.u_url, headerImage);
    }

    /**
     * Returns the adapter's own list, so changes made through it need a notify call before they
     * show.
     */
    public List getData() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_detail_comment;
    }

    /**
     * Replaces any earlier listener; pass null to stop reporting taps.
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }


}
