/*
 * Shows a ToNotice message in the im_msg_recharge_withdraw layout with a fixed icon, the
 * im_with_draw title from resources, the notice's time, the im_pay_money label and an amount in
 * the text_title color. A tap only logs a line and opens nothing.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.im.attachment.type.ToNotice;
import com.galsario.galsario.util.AndroidUtils;

/**
 * 提现消息
 */

public class WithdrawViewHolder extends MsgViewHolderBase {

    /**
     * Set on each bind; onItemClick here does not read it.
     */
    private ToNotice mToNotice;
    private ImageView iv_icon;
    private TextView tv_title, tv_time, tv_amount, tv_desc;

    public WithdrawViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_recharge_withdraw;
    }

    @Override
    protected void inflateContentView() {
        iv_icon = (ImageView) findViewById(R.id.iv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

    }

    /**
     * The cast requires a ToNotice. The title comes from a string resource, not the attachment.
     * The amount is currency_unit, one space and AndroidUtils.formatTwoDecimals(getNumber()), in
     * text_title rather than the colorPrimary used by the recharge holder.
     */
    @Override
    protected void bindContentView() {
        mToNotice = (ToNotice) message.getAttachment();
        iv_icon.setImageResource(R.mipmap.im_notice_withdraw);
        tv_title.setText(context.getString(R.string.im_with_draw));
        tv_time.setText(mToNotice.getTime());
        tv_desc.setText(context.getString(R.string.im_pay_money));
        tv_amount.setTextColor(context.getResources().getColor(R.color.text_title));
        tv_amount.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(mToNotice.getNumber()));

    }

    /**
     * Returning true makes MsgViewHolderBase treat this row as a middle item.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "提现成功");
    }
}
