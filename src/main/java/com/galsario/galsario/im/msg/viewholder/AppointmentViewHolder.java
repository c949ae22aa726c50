/*
 * Renders an appointment-notice message in the chat list as a centered card and opens the order
 * detail screen when tapped. The base holder first asks for the layout, then calls
 * inflateContentView to look up the views, then calls bindContentView for each message.
 * bindContentView stores the message's ReserveHostAttachment in a field that onItemClick later
 * reads, so a click depends on an earlier bind.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.OrderDetailActivity;
import com.galsario.galsario.im.attachment.type.ReserveHostAttachment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.UserManager;

public class AppointmentViewHolder extends MsgViewHolderBase {

    private ImageView typeIcon;
    private TextView titleView;
    private TextView timeView;
    private TextView descView;
    private TextView amountView;
    private RelativeLayout detailLayout;
    /**
     * Set on every bind and read by onItemClick; it is null until the first bind.
     */
    private ReserveHostAttachment attachment;

    public AppointmentViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_appointment;
    }

    @Override
    protected void inflateContentView() {

        typeIcon = (ImageView) findViewById(R.id.iv_type);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        descView = (TextView) findViewById(R.id.tv_desc);
        amountView = (TextView) findViewById(R.id.tv_amount);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_look_detail);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder only receives messages carrying a ReserveHostAttachment;
        // any other attachment type throws ClassCastException here.
        attachment = (ReserveHostAttachment) message.getAttachment();

        typeIcon.setImageResource(R.mipmap.im_notice_appointment);
        titleView.setText(attachment.getName());
        timeView.setText(attachment.getTime());
        descView.setText(context.getString(R.string.im_pay_money));

        amountView.setTextColor(context.getResources().getColor(R.color.text_title));
        // The amount line is the currency-unit string, one space, then the attachment's number as
        // formatted by AndroidUtils.formatTwoDecimals.
        amountView.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(attachment.getNumber()));
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "预约主播");
        Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
        orderDetailIntent.putExtra(AppConstants.USER_ID_KEY, UserManager.getUserId());
        // The order id travels as an int, so a non-numeric attachment id makes parseInt throw
        // NumberFormatException before the activity starts; the context must also be an Activity
        // for the cast below.
        orderDetailIntent.putExtra(AppConstants.ORDER_ID_KEY, Integer.parseInt(attachment.getId()));
        AndroidUtils.startActivityWithAnim((Activity) context, orderDetailIntent);
    }

}
