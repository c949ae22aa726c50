/*
 * Binds one ranked anchor row in a RecyclerView list: avatar, name, starting price, gender, rank
 * badge, achievement text, four service-flag icons, a status badge and a star rating, all taken
 * from a RankUser. BaseRecyclerViewAdapter inflates the layout from getLayoutId and calls bindData
 * for each visible row. Two buttons per row start activities: the appointment button opens either
 * the manager screen or the invite screen. The support button either calls the listener registered
 * through setListener or sends a logged-out user to the login screen.
 */
package com.galsario.galsario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AppointInviteActivity;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.callback3.OnSupportAnchorListener;
import com.galsario.galsario.model.RankUser;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class AnchorAdapter extends BaseRecyclerViewAdapter<RankUser, BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * Callback for support taps on another user's row; while it is null those taps do nothing.
     */
    private OnSupportAnchorListener listener;

    /**
     * The raw list goes straight to the base adapter, which holds the RankUser rows that bindData
     * receives.
     */
    public AnchorAdapter(RecyclerView mRecyclerView, List list) {
        super(mRecyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_anchor_recyclerview;
    }

    /**
     * Sets every view in the row from rank; the position value alone picks the rank badge and
     * avatar frame. Because rows are recycled, a branch that sets nothing leaves the previous
     * row's image or visibility in place.
     */
    @Override
    public void bindData(BaseRecyclerViewAdapter.BaseViewHolder holder, final RankUser rank, final int position) {
        final CircleImageView iv_anchor_header = (CircleImageView) holder.findView(R.id.iv_anchor_header);
        final TextView tv_appointment = (TextView) holder.findView(R.id.tv_appointment);
        final TextView tv_support_anchor = (TextView) holder.findView(R.id.tv_support_anchor);
        final TextView tv_look_add_time = (TextView) holder.findView(R.id.tv_look_add_time);
        final ImageView iv_anchor_car_service = (ImageView) holder.findView(R.id.iv_anchor_car_service);
        final ImageView iv_anchor_solo_service = (ImageView) holder.findView(R.id.iv_anchor_solo_service);
        final ImageView iv_anchor_sf_service = (ImageView) holder.findView(R.id.iv_anchor_sf_service);
        final ImageView iv_anchor_wz_service = (ImageView) holder.findView(R.id.iv_anchor_wz_service);
        final TextView tv_anchor_achievement = (TextView) holder.findView(R.id.tv_anchor_achievement);
        final ImageView iv_anchor_status = (ImageView) holder.findView(R.id.iv_anchor_status);
        final LinearLayout ll_show_rb = (LinearLayout) holder.findView(R.id.ll_show_rb);
        final RatingBar rb_show = (RatingBar) holder.findView(R.id.rb_show);

        // The whole body is wrapped so that a parse failure on price or disStar is only printed;
        // views after the failing line keep their old contents.
        try {
            //header
            ImageLoader.loadHeaderImage(context,rank.u_url, iv_anchor_header);
            //name
            ((TextView) holder.findView(R.id.tv_anchor_name)).setText(rank.u_name);
            //price
            String _price = "1";
            // An empty, zero or negative price shows as "1". For example, "0" gives "1" and "25.5"
            // passes through unchanged; either value then goes through formatTwoDecimals and gets
            // a fixed suffix.
            if (!TextUtils.isEmpty(rank.price)) {
                if (!(Double.parseDouble(rank.price) <= 0)) {
                    _price = rank.price;
                }
            }
            ((TextView) holder.findView(R.id.tv_anchor_reward_money)).setText(context.getString(R.string.anchor_publish_price) + AndroidUtils.formatTwoDecimals(_price) + "起");
            //gender
            final ImageView iv_anchor_gender = (ImageView) holder.findView(R.id.iv_anchor_gender);
            // A u_sex of 1 or 0 picks an icon; any other value leaves the view's current image.
            if (rank.u_sex == 1) {
                iv_anchor_gender.setImageResource(R.mipmap.icon_sex_man);
            } else if (rank.u_sex == 0) {
                iv_anchor_gender.setImageResource(R.mipmap.icon_sex_woman);
            }

            //ranking
            final TextView tv_anchor_ranking = (TextView) holder.findView(R.id.tv_ranking);
            // Positions 1 to 3 get image-only badges with the text cleared. Positions 4 to 10
            // share one badge, and anything else uses a second badge, with the number as text.
            if (position == 1) {
                tv_anchor_ranking.setBackgroundResource(R.mipmap.hot_ic_top1);
                tv_anchor_ranking.setText("");
            } else if (position == 2) {
                tv_anchor_ranking.setBackgroundResource(R.mipmap.hot_ic_top2);
                tv_anchor_ranking.setText("");
            } else if (position == 3) {
                tv_anchor_ranking.setBackgroundResource(R.mipmap.hot_ic_top3);
                tv_anchor_ranking.setText("");
            } else if (position >= 4 && position <= 10) {
                tv_anchor_ranking.setBackgroundResource(R.mipmap.hot_ic_top04);
                // Single digits are zero-padded, so position 5 shows "05" and position 10 shows
                // "10"; position 12 falls to the last branch and shows "12".
                if (position >= 4 && position <= 9) {
                    tv_anchor_ranking.setText("0" + position);
                } else {
                    tv_anchor_ranking.setText("" + position);
                }
            } else {
                tv_anchor_ranking.setBackgroundResource(R.mipmap.hot_ic_top11);
                tv_anchor_ranking.setText("" + position);
            }
            //bg for header
            if (position == 1) {
                // The avatar frame follows the same top-three split as the badge, with one shared
                // frame for every other position.
                iv_anchor_header.setBackgroundResource(R.drawable.ranking_one_header_bg);
            } else if (position == 2) {
                iv_anchor_header.setBackgroundResource(R.drawable.ranking_two_header_bg);
            } else if (position == 3) {
                iv_anchor_header.setBackgroundResource(R.drawable.ranking_three_header_bg);
            } else {
                iv_anchor_header.setBackgroundResource(R.drawable.ranking_normal_header_bg);
            }
            //desc
            tv_anchor_achievement.setText(TextUtils.isEmpty(rank.a_achievement) ? context.getString(R.string.anchor_no_achievement_desc) : rank.a_achievement);
            //car service
            if ("1".equals(rank.powder)) {
                // Each service flag counts as on only when it is exactly "1"; null or any other
                // string shows the off image.
                iv_anchor_car_service.setImageResource(R.mipmap.hot_ic_service_type01_s);
            } else {
                iv_anchor_car_service.setImageResource(R.mipmap.hot_ic_service_type01_n);
            }
            //solo service
            if ("1".equals(rank.solo)) {
                iv_anchor_solo_service.setImageResource(R.mipmap.hot_ic_service_type02_s);
            } else {
                iv_anchor_solo_service.setImageResource(R.mipmap.hot_ic_service_type02_n);
            }
            //sf service
            if ("1".equals(rank.points)) {
                iv_anchor_sf_service.setImageResource(R.mipmap.hot_ic_service_type03_s);
            } else {
                iv_anchor_sf_service.setImageResource(R.mipmap.hot_ic_service_type03_n);
            }
            //wz service
            if ("1".equals(rank.king)) {
                iv_anchor_wz_service.setImageResource(R.mipmap.hot_ic_service_type04_s);
            } else {
                iv_anchor_wz_service.setImageResource(R.mipmap.hot_ic_service_type04_n);
            }

            // The context is cast to Activity here, so this adapter needs an Activity context for
            // both taps to work.
            tv_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping your own row opens the manager screen; any other row opens the
                    // invite screen with that anchor's id, name, signature and avatar URL as
                    // extras.
                    if (rank.u_id == UserManager.getUserId()) {
                        Intent intent = new Intent(context, AnchorManagerActivity.class);
                        AndroidUtils.startActivityWithAnim((Activity) context, intent);
                    } else {
                        Intent intent = new Intent(context, AppointInviteActivity.class);
                        intent.putExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, rank.u_id);
                        intent.putExtra(AppConstants.INVITE_ANCHOR_NAME_KEY, rank.u_name);
                        intent.putExtra(AppConstants.INVITE_ANCHOR_SIGNATURE_KEY, rank.u_signature);
                        intent.putExtra(AppConstants.INVITE_ANCHOR_URL_KEY, rank.u_url);
                        AndroidUtils.startActivityWithAnim((Activity) context, intent);
                    }
                }
            });
            tv_support_anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users cannot support themselves and get a toast; otherwise the
                    // anchor id goes to the listener. Logged-out users are sent to login.
                    if (UserManager.isLoggedIn()) {//登陆

                        if (UserManager.getUserId() == rank.u_id) {
                            ToastUtils.showShortToast(context.getString(R.string.send_gift_toself_tip));
                        } else {
                            if (listener != null) {
                                listener.onSupportAnchor(rank.u_id);
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        AndroidUtils.startActivityWithAnim((Activity) context, intent);
                    }
                }
            });

            // u_bstatus "2" and "1" each show a status image. "0" hides the badge or shows a third
            // image depending on u_team; other combinations leave visibility as it was.
            if ("2".equals(rank.u_bstatus)) {
                iv_anchor_status.setVisibility(View.VISIBLE);
                iv_anchor_status.setImageResource(R.mipmap.ic_anchor_state01);
            } else if ("1".equals(rank.u_bstatus)) {
                iv_anchor_status.setVisibility(View.VISIBLE);
                iv_anchor_status.setImageResource(R.mipmap.ic_anchor_state02);
            } else if ("0".equals(rank.u_bstatus)) {
                if ("0".equals(rank.u_team)) {
                    iv_anchor_status.setVisibility(View.GONE);
                } else if ("1".equals(rank.u_team)) {
                    iv_anchor_status.setVisibility(View.VISIBLE);
                    iv_anchor_status.setImageResource(R.mipmap.ic_anchor_state03);
                }
            }
            // disStar must be a numeric string, or parseFloat throws and the catch below swallows
            // it.
            rb_show.setRating(Float.parseFloat(rank.disStar));
            // The rating area only logs the tapped anchor's id.
            ll_show_rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.printInfo("点击了评分：" + rank.u_id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is kept, and each call replaces the one before it.
     */
    public void setListener(OnSupportAnchorListener listener) {
        this.listener = listener;
    }
}
