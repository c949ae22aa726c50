/*
 * Fills one row of the followed-users list from an AttentionUser item: getLayoutId names the row
 * layout and bindData looks up each child view through the holder and sets it from the item's
 * string fields. A u_host of "1" shows the certification badge and a status icon whose image is
 * chosen from u_bstatus and u_team, while the online dot follows u_oFlag for every user. Counts
 * are shown as a localized label followed by the raw string, with "0" used when the field is
 * empty.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.AttentionUser;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 关注列表数据适配
 */
public class AttentionAdapter extends BaseRecyclerViewAdapter {


    public AttentionAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_recyclerview;
    }

    @Override
    public void bindData(BaseViewHolder holder,
                        Object o, int position) {
        // The list must hold only AttentionUser objects, or this cast throws ClassCastException.
        AttentionUser attentionUser=(AttentionUser) o;
        //头像
        CircleImageView circleImageView = holder.findView(R.id.iv_attention_header);
        // The avatar is loaded from the u_url string into the round image view.
        ImageLoader.loadHeaderImage(context, attentionUser.u_url, circleImageView);
        //主播图标
        ImageView anchorAuthoricate=holder.findView(R.id.iv_anchor_authoricate);
        //主播状态图标
        ImageView anchorStatus=holder.findView(R.id.iv_attention_anchor_status);
        //主播在线图标
        ImageView anchorOnline=holder.findView(R.id.iv_attention_online);
        //判断是否是主播
        if(!TextUtils.isEmpty(attentionUser.u_host) && attentionUser.u_host.equals("1")){
            //主播认证图标显示
            anchorAuthoricate.setVisibility(View.VISIBLE);
            // The status icon is first made visible for every host, and the u_bstatus checks below
            // may then hide it or swap its image.
            anchorStatus.setVisibility(View.VISIBLE);
            //在线状态 oFlag  1：在线
            if(!TextUtils.isEmpty(attentionUser.u_oFlag) && attentionUser.u_oFlag.equals("1")){
                // Logs only for debugging; visibility is set on the next line.
                Logger.printInfo("在线");
                anchorOnline.setVisibility(View.VISIBLE);
            }else{
                anchorOnline.setVisibility(View.GONE);
            }
            //主播状态
            if(!TextUtils.isEmpty(attentionUser.u_bstatus)){
                // Status mapping: u_bstatus "0" defers to u_team ("0" hides the icon, "1" shows
                // state03), "1" shows state02, and "2" shows state01; any other value leaves the
                // icon as it is.
                if(attentionUser.u_bstatus.equals("0")){
                    if(!TextUtils.isEmpty(attentionUser.u_team)){
                        if(attentionUser.u_team.equals("0")){
                            anchorStatus.setVisibility(View.GONE);
                        }else if(attentionUser.u_team.equals("1")){
                            anchorStatus.setVisibility(View.VISIBLE);
                            anchorStatus.setImageResource(R.mipmap.ic_anchor_list_state03);
                        }
                    }
                }else if(attentionUser.u_bstatus.equals("1")){
                    anchorStatus.setVisibility(View.VISIBLE);
                    anchorStatus.setImageResource(R.mipmap.ic_anchor_list_state02);
                }else if(attentionUser.u_bstatus.equals("2")){
                    anchorStatus.setVisibility(View.VISIBLE);
                    anchorStatus.setImageResource(R.mipmap.ic_anchor_list_state01);
                }
            }

        }else{//非主播,隐藏主播认证图标和状态图标
            // Non-hosts never show the badge or the status icon, but they still get an online dot
            // when u_oFlag is "1".
            anchorAuthoricate.setVisibility(View.GONE);
            anchorStatus.setVisibility(View.GONE);
            //在线状态 oFlag  1：在线
            if(!TextUtils.isEmpty(attentionUser.u_oFlag) && attentionUser.u_oFlag.equals("1")){
                //在线
                Logger.printInfo("在线");
                anchorOnline.setVisibility(View.VISIBLE);
            }else{
                anchorOnline.setVisibility(View.GONE);
            }
        }
        //昵称
        TextView tvName = holder.findView(R.id.tv_name);
        // A null or empty name becomes "" so the view never shows the text "null".
        tvName.setText(TextUtils.isEmpty(attentionUser.u_name)?"":attentionUser.u_name);
        //关注
        String attention=context.getString(R.string.attention);
        String fan=context.getString(R.string.fan);
        String moment=context.getString(R.string.moment);
        //关注人数
        TextView tvAttentionNumbers=holder.findView(R.id.tv_attention_numbers);
        tvAttentionNumbers.setText(TextUtils.isEmpty(attentionUser.u_aNumber)? attention+"0":attention+attentionUser.u_aNumber);
        //粉丝数量
        TextView tvFanNumbers=holder.findView(R.id.tv_fan_numbers);
        // The fan count comes from the u_moods field.
        tvFanNumbers.setText(TextUtils.isEmpty(attentionUser.u_moods)?fan+"0":fan+attentionUser.u_moods);
        //动态数量
        TextView tvMomentNumbers=holder.findView(R.id.tv_moment_numbers);
        tvMomentNumbers.setText(TextUtils.isEmpty(attentionUser.u_dNumber)?moment+"0":moment+attentionUser.u_dNumber);
        //更新时间
        TextView tvTime=holder.findView(R.id.tv_time);
        // With no lasttime the row shows the no-update text; otherwise it shows lasttime followed
        // by the update suffix.
        tvTime.setText(TextUtils.isEmpty(attentionUser.lasttime)? context.getString(R.string.no_update_dynamic) :attentionUser.lasttime+context.getString(R.string.update_content));
        //性别
        if (!TextUtils.isEmpty(attentionUser.u_sex) && attentionUser.u_sex.equals("1")) {
            ImageView anchorSex=holder.findView(R.id.iv_gender);
            anchorSex.setImageResource(R.mipmap.icon_sex_man);
        } else if (!TextUtils.isEmpty(attentionUser.u_sex) && attentionUser.u_sex.equals("0")) {
            ImageView anchorSex=holder.findView(R.id.iv_gender);
            anchorSex.setImageResource(R.mipmap.icon_sex_woman);
        }

    }
}
