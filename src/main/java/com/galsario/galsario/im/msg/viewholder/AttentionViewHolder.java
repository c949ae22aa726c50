/*
 * Shows a follow notice as a centered card with the sender's avatar and a fixed description, and
 * opens that user's personal page when tapped. bindContentView caches the ProfileCardAttachment in
 * a field so onItemClick can read its id, so the card must be bound before it is clicked.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.im.attachment.type.ProfileCardAttachment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.view.CircleImageView;

public class AttentionViewHolder extends MsgViewHolderBase {

    private CircleImageView headerImage;
    private TextView descView;
    private ProfileCardAttachment attachment;

    public AttentionViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_common_layout;
    }

    @Override
    protected void inflateContentView() {

        headerImage = (CircleImageView) findViewById(R.id.iv_header);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindContentView() {
        attachment = (ProfileCardAttachment) message.getAttachment();
        try {
            // Glide loads the avatar asynchronously, falls back to the default header icon on
            // error, and skips the disk cache, so the image is fetched again whenever it is not in
            // memory.
            Glide.with(context).load(attachment.getHead()).error(R.mipmap.icon_header_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(headerImage);
        } catch (Exception e) {
            // If building the Glide request throws, the method returns before the description text
            // is set.
            return;
        }
        descView.setText(context.getString(R.string.im_attention_desc));

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "收到关注通知类型");
        Intent PersonalUserIntent = new Intent(context, PersonalPageActivity.class);
        // The personal page receives the user id as an int; a non-numeric attachment id throws
        // NumberFormatException here.
        PersonalUserIntent.putExtra("send_to_personal_user_id", Integer.parseInt(attachment.getId()));
        AndroidUtils.startActivityWithAnim((Activity) context, PersonalUserIntent);
    }
}
