/*
 * Shows a chat message whose attachment is a ShareAttachment as a card with a fixed icon, the
 * attachment's name and time, a label and a money amount, and opens AnchorItemManagerActivity when
 * tapped. The base class drives it: inflateContentView looks up the views and bindContentView
 * fills them and saves the attachment in a field. onItemClick reads that field, so a tap depends
 * on an earlier bind.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.AnchorItemManagerActivity;
import com.galsario.galsario.im.attachment.type.ShareAttachment;
import com.galsario.galsario.util.AndroidUtils;

/**
 * 玩家预约我主播
 */

public class AnchorAppointmentViewHolder extends MsgViewHolderBase {

    /**
     * Written by bindContentView and read by onItemClick; it is null until the first bind.
     */
    private ShareAttachment mShareAttachment;
    private ImageView iv_icon;
    private TextView tv_title, tv_time, tv_amount, tv_desc;
    private RelativeLayout r_look_detail;

    public AnchorAppointmentViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_appointment;
    }

    @Override
    protected void inflateContentView() {
        iv_icon = (ImageView) findViewById(R.id.iv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        r_look_detail = (RelativeLayout) findViewById(R.id.rl_look_detail);

    }

    /**
     * The cast requires the message attachment to be a ShareAttachment, and any other type throws
     * ClassCastException. The amount is the currency_unit string, one space, then getNumber() as
     * formatted by AndroidUtils.formatTwoDecimals, drawn in colorPrimary.
     */
    @Override
    protected void bindContentView() {
        mShareAttachment = (ShareAttachment) message.getAttachment();
        iv_icon.setImageResource(R.mipmap.im_notice_other_appointme);
        tv_title.setText(mShareAttachment.getName());
        tv_time.setText(mShareAttachment.getTime());
        tv_desc.setText(context.getString(R.string.im_get_money));
        tv_amount.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tv_amount.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(mShareAttachment.getNumber()));


    }

    /**
     * Returning true makes MsgViewHolderBase treat this row as a middle item.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * Only a non-empty id opens the screen, passing is_from_message_view = 1 and the id parsed to
     * an int under publish_time_id, so "305" becomes 305. A non-numeric id or a context that is
     * not an Activity throws inside the try, and the empty catch leaves the tap with no effect.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "玩家预约我主播类型");
        try {
            if (!TextUtils.isEmpty(mShareAttachment.getId())) {
                Intent intent = new Intent(context, AnchorItemManagerActivity.class);
                intent.putExtra("is_from_message_view", 1);
                intent.putExtra("publish_time_id", Integer.parseInt(mShareAttachment.getId()));
                AndroidUtils.startActivityWithAnim((Activity) context, intent);
            }
        } catch (Exception e) {

        }
    }
}
