/*
 * Binds one ranked user per RecyclerView row, in a list whose layout depends on a mode chosen at
 * construction. bindData fills the avatar, name, popularity count, signature (a tip string when it
 * is empty) and tier text. It then applies the mode's badge visibility and card margin. Last, the
 * user's status and team codes may override the anchor badge. BaseRecyclerViewAdapter receives the
 * layout through getLayoutId and calls bindData for each row.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.RankUser;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;

import java.util.List;

/**
 * 主播、陪玩的RecyclerView.Adapter
 */
public class AnchorPlayerAdapter extends BaseRecyclerViewAdapter {

    /**
     * In mode 0 the anchor badge shows and the card gets a 4dp left margin. In mode 1 both badges
     * are hidden and margins are zero. Any other value leaves badges and margins as the recycled
     * row had them.
     */
    private int mode = 0;
    /**
     * Header views keyed by adapter position. Each bind overwrites the entry for its own position,
     * so a recycled header can end up stored under several positions.
     */
    private SparseArray<ImageView> headerImages;

    public AnchorPlayerAdapter(RecyclerView recyclerView, List items, int mode) {
        super(recyclerView, items);
        this.mode = mode;
        headerImages = new SparseArray<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_partition_anchor_player;
    }

    @Override
    public void bindData(BaseViewHolder holder, Object item, int position) {
        RankUser rankUser = (RankUser) item;
        //控件初始化
        final CardView cardView = (CardView) holder.findView(R.id.cardview);
        final ImageView header = (ImageView) holder.findView(R.id.iv_header);
        headerImages.put(position, header);
        // The image goes into the view just stored for this position, which is the same header
        // found above.
        ImageLoader.loadHeaderImageRounded(context, AndroidUtils.getHighResQqAvatarUrl(rankUser.u_url), headerImages.get(position));

        TextView name = (TextView) holder.findView(R.id.tv_name);
        name.setText(rankUser.u_name);
        TextView like = (TextView) holder.findView(R.id.tv_like);
        // Appending an empty string turns the count into text, so setText never treats a number as
        // a string resource id.
        like.setText(rankUser.u_moods + "");
        TextView sign = (TextView) holder.findView(R.id.tv_sign);
        if (TextUtils.isEmpty(rankUser.u_signature)) {
            sign.setText(context.getString(R.string.signature_tip));
        } else {
            sign.setText(rankUser.u_signature);
        }
        TextView gameSegmentName = (TextView) holder.findView(R.id.tv_game_segment);
        gameSegmentName.setText(rankUser.u_dan);
        ImageView anchorStatus = (ImageView) holder.findView(R.id.iv_anchor_status);
        ImageView playerStatus = (ImageView) holder.findView(R.id.iv_player_status);
        ImageView gender = (ImageView) holder.findView(R.id.iv_gender);

        // A fresh params object on each bind, so margins from an earlier mode never carry over.
        // Width fills the parent and height wraps content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        //根据其模式更改显示的内容
        if (mode == 0) {
            anchorStatus.setVisibility(View.VISIBLE);
            playerStatus.setVisibility(View.GONE);
            layoutParams.setMargins(AndroidUtils.dp2px(context, 4), 0, 0, 0);
            cardView.setLayoutParams(layoutParams);

        } else if (mode == 1) {
            anchorStatus.setVisibility(View.GONE);
            playerStatus.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
            cardView.setLayoutParams(layoutParams);
        }
        // Codes other than 1 and 0 set no icon, so the view keeps the image from its last bind.
        if (rankUser.u_sex == 1) {//男
            gender.setImageResource(R.mipmap.ic_sex_man);
        } else if (rankUser.u_sex == 0) {//女
            gender.setImageResource(R.mipmap.ic_sex_woman);
        }
        //更新用户标志
        if ("2".equals(rankUser.u_bstatus)) {//主播
            anchorStatus.setVisibility(View.VISIBLE);
            anchorStatus.setImageResource(R.mipmap.ic_anchor_state01);
        } else if ("1".equals(rankUser.u_bstatus)) {//新主播
            anchorStatus.setVisibility(View.VISIBLE);
            anchorStatus.setImageResource(R.mipmap.ic_anchor_state02);
        } else if ("0".equals(rankUser.u_bstatus)) {//个人
            // When u_team is neither "0" nor "1", the badge visibility stays as the mode set it.
            if ("0".equals(rankUser.u_team)) {//非会员
                anchorStatus.setVisibility(View.GONE);
            } else if ("1".equals(rankUser.u_team)) {//会员
                anchorStatus.setVisibility(View.VISIBLE);
                anchorStatus.setImageResource(R.mipmap.ic_anchor_state03);
            }
        }
        //判断是否在线
        if (rankUser.u_oFlag == 1) {
            playerStatus.setImageResource(R.mipmap.ic_player_online);
        } else if (rankUser.u_oFlag == 0) {
            playerStatus.setImageResource(R.mipmap.ic_player_offline);
        }
    }
}
