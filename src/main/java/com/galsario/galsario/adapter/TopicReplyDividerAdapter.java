/*
 * Binds each GodComment into an item_topic_detail_replay row using the same deleted, host and like
 * rendering as ordinary replies. Avatar, like, delete and mention taps are forwarded to the
 * TopicReplyDividerListener. It also swaps two divider views so that the last row shows
 * item_view_two instead of item_view. updateZan and toDataPosition edit the model at the given
 * index directly, then call notifyDataSetChanged so all rows rebind from data.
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
import com.galsario.galsario.model.GodComment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.mention.MentionClickListener;
import com.galsario.galsario.view.mention.MentionHelper;

import java.util.List;

public class TopicReplyDividerAdapter extends BaseRecyclerViewAdapter<GodComment, BaseRecyclerViewAdapter.BaseViewHolder> {

    private CircleImageView headerView;
    private TextView nameView;
    private TextView timeView;
    /**
     * zanView is reassigned on every bind, so after a pass it points at the like view of the most
     * recently bound row; updateZan restyles that view before the full refresh.
     */
    private TextView zanView;

    private TopicReplyDividerListener listener;

    public TopicReplyDividerAdapter(RecyclerView mRecyclerView, List<GodComment> data) {
        super(mRecyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, final GodComment commentList, final int position) {

        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_topic_detail_replay);
        View itemView = holder.findView(R.id.item_view);
        View itemViewTwo = holder.findView(R.id.item_view_two);
        CircleImageView headerView = (CircleImageView) holder.findView(R.id.cv_item_topic_detail_header);
        TextView nameView = (TextView) holder.findView(R.id.tv_item_topic_detail_name);
        ImageView ivIsHost = (ImageView) holder.findView(R.id.iv_anchor_replay);
        // The badge is hidden first so that a reused row shows it only when this item is not
        // deleted and its d_host is "1".
        ivIsHost.setVisibility(View.GONE);

        TextView timeView = (TextView) holder.findView(R.id.tv_item_topic_detail_time);
        LinearLayout layoutZanDelete = (LinearLayout) holder.findView(R.id.ll_zan_delete);
        zanView = (TextView) holder.findView(R.id.tv_item_topic_detail_zan);
        ImageView deleteView = (ImageView) holder.findView(R.id.iv_item_topic_detail_delete_report);
        TextView contentView = (TextView) holder.findView(R.id.tv_item_topic_detail_comment_content);

        if (commentList != null) {

            // An exception in any step is printed and swallowed, and the divider step after this
            // block still runs.
            try {

                // c_flag "1" replaces avatar, name and content with deleted-reply resources and
                // hides the like/delete controls. Floor, time and tap handlers are still set
                // further down.
                if ("1".equals(commentList.c_flag)) {
                    headerView.setImageResource(R.mipmap.topic_head_delete);
                    nameView.setText(context.getString(R.string.topic_replay_delete_title));
                    contentView.setText(context.getString(R.string.topic_replay_delete_desc));
                    layout.setBackgroundColor(context.getResources().getColor(R.color.topic_detail_god_replay_n));
                    layoutZanDelete.setVisibility(View.GONE);
                    ivIsHost.setVisibility(View.GONE);
                } else {

                    ImageLoader.loadHeaderImage(context, commentList.u_url, headerView);
                    nameView.setText(commentList.u_name);

                    layoutZanDelete.setVisibility(View.VISIBLE);
                    ImageLoader.loadHeaderImage(context, commentList.u_url, headerView);
                    nameView.setText(commentList.u_name);
                    MentionHelper.bindMentions(contentView, commentList.c_content, context.getResources().getColor(R.color.colorPrimary),
                            new MentionClickListener() {
                                @Override
                                public void onClick(View view, String name) {

                                    // Strips @ signs, spaces and every 楼 from the tapped mention
                                    // before passing it to onContentLinkClick.
                                    String content = AndroidUtils.removeAtAndSpaces(name).replaceAll("楼", "");
                                    Logger.printInfo("点击的内容为：" + content);

                                    if (listener != null) {
                                        listener.onContentLinkClick(content);
                                    }
                                }
                            });

                    // Host items get the highlighted background and the badge, with names capped
                    // at 150 dp; other items get the plain background and a 210 dp cap.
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




                // Shows the floor with 楼 and two spaces, then the creation time, e.g. floor 12
                // reads "12楼  " followed by the time.
                timeView.setText(commentList.c_floor + "楼  " + commentList.c_createtime);

                // Only tp "0" and "1" restyle the like view; other values leave the icon and color
                // from the previous bind.
                if ("0".equals(commentList.tp)) {//没点赞
                    Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
                    zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
                    zanView.setTextColor(context.getResources().getColor(R.color.text_six));
                } else if ("1".equals(commentList.tp)) {//点赞
                    Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
                    zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
                    zanView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                zanView.setText(commentList.c_uNum);

                // Each handler captures this bind's position and item, and the listener receives
                // both on a tap.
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

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the final item, at index data.size() - 1, shows item_view_two and hides item_view.
        // For example, with 4 items position 3 swaps them, while positions 0 to 2 keep item_view.
        if(position == data.size()-1){
            itemView.setVisibility(View.GONE);
            itemViewTwo.setVisibility(View.VISIBLE);
        }else {
            itemView.setVisibility(View.VISIBLE);
            itemViewTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the backing list itself.
     */
    public List initLoadMoreHelper() {
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_detail_replay;
    }

    public void setTopicReplyListener(TopicReplyDividerListener listener) {
        this.listener = listener;
    }

    /**
     * Here pos is the data index itself, with no offset. tp 0 sets tp "0" and lowers c_uNum by
     * one, and tp 1 sets "1" and raises it, e.g. c_uNum "3" with tp 1 becomes "4". Any other tp
     * only refreshes. The count must parse as an int, or NumberFormatException is thrown.
     */
    public void updateZan(int pos, int tp) {
        if (tp == 0) {
            data.get(pos).tp = "0";
            String count = data.get(pos).c_uNum;
            data.get(pos).c_uNum = (Integer.parseInt(count) - 1) + "";

            // The most recently bound like view is restyled directly, then notifyDataSetChanged
            // rebinds every row from the model.
            Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
            zanView.setTextColor(context.getResources().getColor(R.color.text_six));
            zanView.setText(data.get(pos).c_uNum);
        } else if (tp == 1) {
            data.get(pos).tp = "1";
            String count = data.get(pos).c_uNum;
            data.get(pos).c_uNum = (Integer.parseInt(count) + 1) + "";

            Drawable drawable_left = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
            zanView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, null, null);
            zanView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            zanView.setText(data.get(pos).c_uNum);
        }
        notifyDataSetChanged();
    }

    /**
     * Flags the item at pos as deleted so that its rebind shows the placeholder; the item is not
     * removed.
     */
    public void toDataPosition(int pos) {
        data.get(pos).c_flag = "1";
        notifyDataSetChanged();
    }

    /**
     * Callbacks receive the bind position and the tapped item's model, except onContentLinkClick,
     * which gets only the cleaned mention text.
     */
    public interface TopicReplyDividerListener{
        void onHeaderClick(int pos,GodComment commentDetail);
        void onContentLinkClick(String content);
        void onZanClick(int pos,GodComment commentDetail);
        void onDeleteClick(int pos,GodComment commentDetail);
    }

}
