/*
 * Binds HomeDynamic posts in the topic plaza list: author avatar and name, title, content, like
 * and reply counts, the anchors listed in pushUser, the first image, the first comment and an
 * anchor-reply badge. The mention area also sets how wide the author name and the mention label
 * may grow: the more anchors shown, the narrower the name. All binding runs inside one try block,
 * so an exception stops the row part-way and is only printed.
 */
package com.galsario.galsario.adapter;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.HomeDynamic;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 话题广场Adapter
 */

public class TopicPlazaAdapter extends BaseRecyclerViewAdapter<HomeDynamic, BaseRecyclerViewAdapter.BaseViewHolder> {

    public TopicPlazaAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_plaza;
    }

    @Override
    public void bindData(BaseViewHolder holder, final HomeDynamic item, int position) {
        CircleImageView ivHeader = (CircleImageView) holder.findView(R.id.iv_header);
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        ImageView ivAt = (ImageView) holder.findView(R.id.iv_at);
        RelativeLayout rlAt = (RelativeLayout) holder.findView(R.id.rl_at);
        CircleImageView ivAtHeaderOne = (CircleImageView) holder.findView(R.id.iv_at_header_one);
        CircleImageView ivAtHeaderTwo = (CircleImageView) holder.findView(R.id.iv_at_header_two);
        TextView tvAtSomeone = (TextView) holder.findView(R.id.tv_at_someone);
        TextView tvAtSomeoneNum = (TextView) holder.findView(R.id.tv_at_someone_num);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvContent = (TextView) holder.findView(R.id.tv_content);
        TextView tvZanNum = (TextView) holder.findView(R.id.tv_zan_num);
        ImageView ivReplay = (ImageView) holder.findView(R.id.iv_replay);
        TextView tvReplayNum = (TextView) holder.findView(R.id.tv_replay_num);
        ImageView ivAnchorReplay = (ImageView) holder.findView(R.id.iv_anchor_replay);
        CardView cvImage = (CardView) holder.findView(R.id.cv_image);
        ImageView ivTopicImage = (ImageView) holder.findView(R.id.iv_topic_image);
        TextView tvReplayContent = (TextView) holder.findView(R.id.tv_replay_content);

        try {
            // A null item binds nothing, so the row keeps whatever its reused views last showed.
            if (item != null) {
                tvName.setText(item.u_name);
                ImageLoader.loadHeaderImage(context, item.u_url, ivHeader);
                tvTitle.setText(item.d_title);
                tvContent.setText(item.d_content); // 话题内容
                tvZanNum.setText(item.d_upNumber);
                tvReplayNum.setText(item.d_cNumber); // 回复数

                // The first user in pushUser fills the mention label and the first small avatar; a
                // second avatar and a count appear only with two or more users.
                if (item.pushUser != null && item.pushUser.size() > 0) {
                    ivAt.setVisibility(View.VISIBLE);
                    rlAt.setVisibility(View.VISIBLE);
                    tvAtSomeone.setVisibility(View.VISIBLE);
                    //@一个主播

                    Logger.printInfo("当前名字为：" + item.pushUser.get(0).u_name);
                    tvAtSomeone.setText(item.pushUser.get(0).u_name);
                    ImageLoader.loadHeaderImage(context, item.pushUser.get(0).u_url, ivAtHeaderOne);
                    // With two or more mentions, both the author name and the mention label are
                    // capped at 70dp to leave room for the second avatar and the count.
                    if (item.pushUser.size() >= 2) {
                        tvName.setMaxWidth(AndroidUtils.dp2px(context, 70));

                        //@多个人
                        ivAtHeaderTwo.setVisibility(View.VISIBLE);
                        tvAtSomeoneNum.setVisibility(View.VISIBLE);
                        tvAtSomeone.setMaxWidth(AndroidUtils.dp2px(context, 70));
                        ImageLoader.loadHeaderImage(context, item.pushUser.get(1).u_url, ivAtHeaderTwo);
                        // For example, three mentioned users give 等3个主播 after the first user's
                        // name.
                        tvAtSomeoneNum.setText(" 等" + item.pushUser.size() + "个主播");
                    } else {
                        // With exactly one mention the author name may take up to 162dp.
                        tvName.setMaxWidth(AndroidUtils.dp2px(context, 162));

                        tvAtSomeoneNum.setVisibility(View.GONE);
                        ivAtHeaderTwo.setVisibility(View.GONE);

                        // TextView.getMaxWidth needs API 16, so older devices skip the measurement
                        // and cap the mention label at 70dp.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Pixel width of the author name drawn with the name view's own paint,
                            // compared against the pixel cap set just above.
                            float textWidth = tvName.getPaint().measureText(item.u_name);
                            Logger.printInfo("1当前的宽度：" + textWidth);
                            // A name narrower than its cap leaves spare room, so the mention label
                            // gets 80dp; a name that reaches the cap limits the label to 70dp.
                            if (textWidth < tvName.getMaxWidth()) {
                                Logger.printInfo("2当前的宽度：" + AndroidUtils.dp2px(context, 252 - textWidth));
                                tvAtSomeone.setMaxWidth(AndroidUtils.dp2px(context, 80));
                            } else {
                                tvAtSomeone.setMaxWidth(AndroidUtils.dp2px(context, 70));
                            }
                        } else {
                            tvAtSomeone.setMaxWidth(AndroidUtils.dp2px(context, 70));
                        }

                    }
                } else {
                    // With no mentions the author name may take up to 296dp and the whole mention
                    // area is hidden.
                    tvName.setMaxWidth(AndroidUtils.dp2px(context, 296));

                    ivAt.setVisibility(View.GONE);
                    rlAt.setVisibility(View.GONE);
                    tvAtSomeone.setVisibility(View.GONE);
                    tvAtSomeoneNum.setVisibility(View.GONE);
                }
                // Only the first image URL is shown, inside the card; no images hides the card.
                if (item.imgUrl != null && item.imgUrl.size() > 0) {
                    cvImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadLargeThumbnail(context, item.imgUrl.get(0), ivTopicImage);
                } else {
                    cvImage.setVisibility(View.GONE);
                }
                // Only the first comment is shown, after a 神回复： prefix, and the reply icon
                // switches to its _y variant; with no comments the text is hidden and the plain
                // icon returns.
                if (item.comment != null && item.comment.size() > 0) { // 有评论
                    ivReplay.setImageResource(R.mipmap.topic_ic_reply_y);
                    tvReplayContent.setVisibility(View.VISIBLE);
                    tvReplayContent.setText("神回复：" + item.comment.get(0).c_content);
                } else {
                    tvReplayContent.setVisibility(View.GONE);
                    ivReplay.setImageResource(R.mipmap.topic_ic_reply);
                }
                // Comparing from the literal side keeps a null d_host on the hidden branch.
                if ("1".equals(item.d_host)) {
                    ivAnchorReplay.setVisibility(View.VISIBLE);
                } else {
                    ivAnchorReplay.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
