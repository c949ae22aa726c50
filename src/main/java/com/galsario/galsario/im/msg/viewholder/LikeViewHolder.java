/*
 * Shows a like notice as a centered card with the liker's avatar and a fixed description, and
 * opens the liked post in DynamicViewPagerActivity on tap. bindContentView saves the
 * TopicAttachment so onItemClick can send its id, so clicks rely on an earlier bind.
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
import com.galsario.galsario.activity.DynamicViewPagerActivity;
import com.galsario.galsario.im.attachment.type.TopicAttachment;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LikeViewHolder extends MsgViewHolderBase {

    private CircleImageView headerImage;
    private TextView descView;
    private TopicAttachment attachment;

    public LikeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
        attachment = (TopicAttachment) message.getAttachment();
        // The avatar load skips the disk cache and falls back to the default header icon; if
        // starting it throws, the return below skips the description.
        try {
            Glide.with(context).load(attachment.getHead()).error(R.mipmap.icon_header_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(headerImage);
        } catch (Exception e) {
            return;
        }
        descView.setText(context.getString(R.string.im_like_desc));

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "收到点赞通知类型");
        // The post id goes out both as an int under dynamic_id and as the single string in the
        // list under dynamic_id_list; the list is an ArrayList, which makes the Serializable cast
        // valid.
        List<String> dynamicList = new ArrayList<>();
        dynamicList.clear();
        dynamicList.add(attachment.getId());
        Intent dynamicDetailIntent = new Intent(context, DynamicViewPagerActivity.class);
        Logger.logVerbose("ceshi:","收到的点赞的动态id为："+attachment.getId());
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and the cast below
        // requires the context to be an Activity.
        dynamicDetailIntent.putExtra("dynamic_id", Integer.parseInt(attachment.getId()));
        dynamicDetailIntent.putExtra("dynamic_id_list", (Serializable) dynamicList);
        AndroidUtils.startActivityWithAnim((Activity) context, dynamicDetailIntent);
    }
}
