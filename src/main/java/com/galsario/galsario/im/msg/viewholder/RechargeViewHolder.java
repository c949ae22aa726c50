/*
 * Shows an ActivityAttachment message in the im_msg_recharge_withdraw layout with a fixed icon,
 * the im_recharge title from resources, the attachment's time, the im_get_money label and an
 * amount in colorPrimary. A tap only writes a log line and opens nothing.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.im.attachment.type.ActivityAttachment;
import com.galsario.galsario.util.AndroidUtils;

/**
 * 充值消息
 */

public class RechargeViewHolder extends MsgViewHolderBase {

    /**
     * Set on every bind; onItemClick here does not read it.
     */
    private ActivityAttachment mActivityAttachment;
    private ImageView iv_icon;
    private TextView tv_title, tv_time, tv_amount, tv_desc;

    public RechargeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
     * The cast requires an ActivityAttachment. The title comes from a string resource rather than
     * the attachment. The amount is currency_unit, a space and
     * AndroidUtils.formatTwoDecimals(getNumber()).
     */
    @Override
    protected void bindContentView() {
        mActivityAttachment = (ActivityAttachment) message.getAttachment();
        iv_icon.setImageResource(R.mipmap.im_notice_recharge);
        tv_title.setText(context.getString(R.string.im_recharge));
        tv_time.setText(mActivityAttachment.getTime());
        tv_desc.setText(context.getString(R.string.im_get_money));
        tv_amount.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tv_amount.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(mActivityAttachment.getNumber()));

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * Calls the base handler and then only logs; there is no navigation.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "充值类型");
    }
}
