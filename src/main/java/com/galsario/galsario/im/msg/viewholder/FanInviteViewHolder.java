/*
 * Shows a NoticeAttachment message on the same im_msg_appointment card that the appointment holder
 * uses, with the other-invite icon, the name, the time, the im_get_money label and a colorPrimary
 * amount. Tapping it opens AnchorManagerFanInviteDetailActivity. bindContentView saves the
 * attachment in mNoticeAttachment and onItemClick reads it, so a tap needs an earlier bind.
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
import com.galsario.galsario.activity.AnchorManagerFanInviteDetailActivity;
import com.galsario.galsario.im.attachment.type.NoticeAttachment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.UserManager;

/**
 * 玩家邀请我
 */

public class FanInviteViewHolder extends MsgViewHolderBase {

    /**
     * Replaced on every bind and null before the first one; onItemClick takes the invite id from
     * it.
     */
    private NoticeAttachment mNoticeAttachment;
    private ImageView iv_icon;
    private TextView tv_title, tv_time, tv_amount, tv_desc;
    private RelativeLayout r_look_detail;

    public FanInviteViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
     * The cast throws ClassCastException unless the attachment is a NoticeAttachment. The amount
     * text is built as currency_unit, a space, then AndroidUtils.formatTwoDecimals(getNumber()).
     */
    @Override
    protected void bindContentView() {
        mNoticeAttachment = (NoticeAttachment) message.getAttachment();
        iv_icon.setImageResource(R.mipmap.im_notice_other_invite);
        tv_title.setText(mNoticeAttachment.getName());
        tv_time.setText(mNoticeAttachment.getTime());
        tv_desc.setText(context.getString(R.string.im_get_money));
        tv_amount.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tv_amount.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(mNoticeAttachment.getNumber()));

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * With a non-empty id, this starts the detail screen with the current user id from
     * UserManager, the invite id parsed to an int (for example "88" gives 88) and
     * is_from_message_view = 1. If parseInt fails or the context is not an Activity, the catch
     * swallows the exception and the tap does nothing.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "玩家邀请我类型");
        try {
            if (!TextUtils.isEmpty(mNoticeAttachment.getId())) {
                Intent intent = new Intent(context, AnchorManagerFanInviteDetailActivity.class);
                intent.putExtra(AppConstants.USER_ID_KEY, UserManager.getUserId());
                intent.putExtra(AppConstants.INVITE_ID_KEY, Integer.parseInt(mNoticeAttachment.getId()));
                intent.putExtra("is_from_message_view", 1);
                AndroidUtils.startActivityWithAnim((Activity) context, intent);
            }
        } catch (Exception e) {

        }

    }
}
