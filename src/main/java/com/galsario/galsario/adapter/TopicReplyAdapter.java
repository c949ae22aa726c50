/*
 * Binds each CommentDetail reply into an item_topic_detail_replay row. Deleted replies show a
 * placeholder. Live replies show avatar, name, mention-linked content, floor and time, a host
 * badge and a like count. Taps on the avatar, like count, delete icon and mention links go to the
 * TopicReplyListener set through setTopicReplyListener. updateZan and toDataPosition change the
 * backing model and call notifyDataSetChanged so every row rebinds from data; both take a position
 * one greater than the data index, e.g. pos 3 edits data.get(2).
 */
package com.galsario.galsario.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.CommentDetail;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.mention.MentionClickListener;
import com.galsario.galsario.view.mention.MentionHelper;

import java.util.List;

public class TopicReplyAdapter extends BaseRecyclerViewAdapter<CommentDetail, BaseRecyclerViewAdapter.BaseViewHolder> {

    private CircleImageView headerView;
    private TextView nameView;
    private TextView timeView;
    /**
     * zanView is reassigned on every bind, so it holds the like view of the most recently bound
     * row, and updateZan restyles that view directly.
     */
    private TextView zanView;
    private TopicReplyListener listener;

    public TopicReplyAdapter(RecyclerView mRecyclerView, List<CommentDetail> data) {
        super(mRecyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, final CommentDetail commentList, final int position) {

        View itemView = holder.findView(R.id.item_view);
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_topic_detail_replay);
        CircleImageView headerView = (CircleImageView) holder.findView(R.id.cv_item_topic_detail_header);
        TextView nameView = (TextView) holder.findView(R.id.tv_item_topic_detail_name);
        ImageView ivIsHost = (ImageView) holder.findView(R.id.iv_anchor_replay);
        // The badge is hidden first so that a recycled row shows it only when this reply's d_host
        // branch turns it back on.
        ivIsHost.setVisibility(View.GONE);
        TextView timeView = (TextView) holder.findView(R.id.tv_item_topic_detail_time);
        LinearLayout layoutZanDelete = (LinearLayout) holder.findView(R.id.ll_zan_delete);
        zanView = (TextView) holder.findView(R.id.tv_item_topic_detail_zan);
        ImageView deleteView = (ImageView) holder.findView(R.id.iv_item_topic_detail_delete_report);
        TextView contentView = (TextView) holder.findView(R.id.tv_item_topic_detail_comment_content);

        if (commentList != null) {
            // Any exception while binding is printed and swallowed, leaving the row partly filled;
            // the item_view visibility step after this block still runs.
            try {

                // c_flag "1" marks a deleted reply. Author, avatar and content are replaced by
                // fixed resources and the like/delete controls are hidden, while floor, time and
                // tap handlers are still set further down.
                if ("1".equals(commentList.c_flag)) {
                    headerView.setImageResource(R.mipmap.topic_head_delete);
                    layout.setBackgroundColor(context.getResources().getColor(R.color.topic_detail_god_replay_n));
                    nameView.setText(context.getString(R.string.topic_replay_delete_title));
                    contentView.setText(context.getString(R.string.topic_replay_delete_desc));
                    layoutZanDelete.setVisibility(View.GONE);
                    ivIsHost.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadHeaderImage(context, commentList.u_url, headerView);
                    nameView.setText(commentList.u_name);
                    // Mentions in c_content are styled in the primary color, and the tapped
                    // mention text is passed back to the callback.
                    MentionHelper.bindMentions(contentView, commentList.c_content, context.getResources().getColor(R.color.colorPrimary),
                            new MentionClickListener() {
                                @Override
                                public void onClick(View view, String name) {

                                    // The tapped mention is passed through removeAtAndSpaces and
                                    // stripped of every 楼 character, and onContentLinkClick
                                    // receives the bare reference that remains.
                                    String content = AndroidUtils.removeAtAndSpaces(name).replaceAll("楼", "");
                                    Logger.printInfo("点击的内容为：" + content);

                                    if (listener != null) {
                                        listener.onContentLinkClick(content);
                                    }


                                }
                            });

                    layoutZanDelete.setVisibility(View.VISIBLE);
                    // Host replies get the highlighted background and the badge, with the name
                    // capped at 150 dp; other replies get the plain background and a 210 dp cap.
                    if ("1".equals(commentList.d_host)) {
                        layout.setBackgroundColor(context.getResources().getColor(R.color.topic_detail_god_replay_y));
                        ivIsHost.setVisibility(View.VISIBLE);
                        nameView.setMaxWidth(AndroidUtils.dp2px(context, 150));
                    } else {
                        layout.setBackgroundColor(context.getResources().getColor(R.color.topic_detail_god_replay_n));
                        ivIsHost.setVisibility(View.GONE);
                        nameView.setMaxWidth(AndroidUtils.dp2px(context, 210));
                    }
                }

                // The floor number is followed by 楼 and two spaces, then the creation time, e.g.
                // c_floor "5" gives "5楼  " plus the time.
                timeView.setText(commentList.c_floor + "楼  " + commentList.c_createtime);

                // Each handler captures this bind's position and reply, and is replaced whenever
                // the holder is rebound.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onDeleteClick(position,commentList);
                        }
                    }
                });

                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onHeaderClick(position,commentList);
                        }
                    }
                });

                zanView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onZanClick(position,commentList);
                        }
                    }
                });




                // tp "0" shows the unliked icon with gray text and "1" shows the liked icon in the
                // primary color; any other value keeps the icon and color from the previous bind.
                if ("0".equals(commentList.tp)) {//没点赞
                    Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
                    zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
                    zanView.setTextColor(context.getResources().getColor(R.color.text_six));
                } else if ("1".equals(commentList.tp)) {//点赞
                    Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
                    zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
                    zanView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                // c_uNum is shown as raw text, and updateZan keeps it a decimal string.
                zanView.setText(commentList.c_uNum);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This compares against data.size(), so item_view is hidden only when bindData receives a
        // position one past the last data index; every other position shows it.
        if(position == data.size()){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the adapter's backing list itself.
     */
    public List initLoadMoreHelper() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_detail_replay;
    }

    public void setTopicReplyListener(TopicReplyListener listener) {
        this.listener = listener;
    }

    /**
     * tp 0 marks the reply unliked and lowers its count by one; tp 1 marks it liked and raises the
     * count by one. Any other tp only refreshes. For example, pos 2 with tp 1 and c_uNum "7" sets
     * data.get(1) to tp "1" and c_uNum "8". A non-numeric count throws NumberFormatException, and
     * pos 0 indexes -1.
     */
    public void updateZan(int pos, int tp) {
        if (tp == 0) {
            data.get(pos - 1).tp = "0";
            String count = data.get(pos - 1).c_uNum;
            data.get(pos - 1).c_uNum = (Integer.parseInt(count) - 1) + "";

            // The shared zanView is restyled directly, then notifyDataSetChanged below rebinds all
            // rows from the updated model.
            Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
            zanView.setTextColor(context.getResources().getColor(R.color.text_six));
            zanView.setText(data.get(pos - 1).c_uNum);
        } else if (tp == 1) {
            data.get(pos - 1).tp = "1";
            String count = data.get(pos - 1).c_uNum;
            data.get(pos - 1).c_uNum = (Integer.parseInt(count) + 1) + "";


            Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
            zanView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            zanView.setText(data.get(pos - 1).c_uNum);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets c_flag of the reply at pos - 1 to "1", so the rebind shows the deleted placeholder; the
     * item stays in the list and keeps its floor.
     */
    public void toDataPosition(int pos) {
        data.get(pos - 1).c_flag = "1";
        notifyDataSetChanged();
    }

    /**
     * Each row callback receives the bind position and the tapped reply's model, while
     * onContentLinkClick receives only the cleaned mention text.
     */
    public interface TopicReplyListener{
        void onHeaderClick(int pos,CommentDetail commentDetail);
        void onContentLinkClick(String content);
        void onZanClick(int pos, CommentDetail commentDetail);
        void onDeleteClick(int pos, CommentDetail commentDetail);
    }
}
