/*
 * Shows a GiftInfoAttachment message on the im_msg_appointment card with the invite-other icon,
 * the name, the time, the im_pay_money label and an amount in the text_title color. Tapping it
 * opens OrderInviteDetailActivity. bindContentView stores the attachment in mGiftInfoAttachment
 * and onItemClick reads it, so taps rely on a prior bind.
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
import com.galsario.galsario.activity.OrderInviteDetailActivity;
import com.galsario.galsario.im.attachment.type.GiftInfoAttachment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.UserManager;

/**
 * 我邀请其他人
 */
public class OrderInviteViewHolder extends MsgViewHolderBase {
    private ImageView iv_icon;
    private TextView tv_title, tv_time, tv_amount, tv_desc;
    private RelativeLayout r_look_detail;
    /**
     * Null until the first bind and overwritten by each later bind; onItemClick takes the invite
     * id from it.
     */
    private GiftInfoAttachment mGiftInfoAttachment;


    public OrderInviteViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
     * The cast requires a GiftInfoAttachment. The amount is currency_unit, one space, then
     * AndroidUtils.formatTwoDecimals(getNumber()). It uses the text_title color, where the holders
     * showing the im_get_money label use colorPrimary.
     */
    @Override
    protected void bindContentView() {
        mGiftInfoAttachment = (GiftInfoAttachment) message.getAttachment();
        iv_icon.setImageResource(R.mipmap.im_notice_invite_other);
        tv_title.setText(mGiftInfoAttachment.getName());
        tv_time.setText(mGiftInfoAttachment.getTime());
        tv_desc.setText(context.getString(R.string.im_pay_money));
        tv_amount.setTextColor(context.getResources().getColor(R.color.text_title));
        tv_amount.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(mGiftInfoAttachment.getNumber()));

    }


    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * Runs only for a non-empty id. It sends the UserManager user id, the invite id parsed to an
     * int (for example "7" gives 7) and is_from_page = 1. Any exception, such as a non-numeric id
     * or a non-Activity context, is caught, and the tap has no effect.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "我邀请其他人游戏类型");
        try {
            if (!TextUtils.isEmpty(mGiftInfoAttachment.getId())) {
                Intent intent = new Intent(context, OrderInviteDetailActivity.class);
                intent.putExtra(AppConstants.USER_ID_KEY, UserManager.getUserId());
                intent.putExtra(AppConstants.INVITE_ID_KEY, Integer.parseInt(mGiftInfoAttachment.getId()));
                intent.putExtra("is_from_page", 1);
                AndroidUtils.startActivityWithAnim((Activity) context, intent);
            }
        } catch (Exception e) {

        }
    }
}
