/*
 * Shows a MyFloorReplyNotice message in the im_topic_msg_notify layout with the replier's head
 * image, name and time, the im_topic_replay_floor label and a line quoting the floor text. Tapping
 * it opens TopicDetailActivity for the notice's id. bindContentView saves the attachment, and
 * onItemClick reads it.
 */
package com.galsario.galsario.im.msg.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.im.attachment.type.MyFloorReplyNotice;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

/**
 * 我的楼层收到回复
 */

public class TopicFloorReplyViewHolder extends MsgViewHolderBase {

    /**
     * Replaced by each bind; onItemClick reads its id, so a bind must come before a tap.
     */
    private MyFloorReplyNotice mNoticeAttachment;
    private CircleImageView iv_icon;
    private TextView tv_title, tv_time, tv_desc, tv_replay_msg;

    public TopicFloorReplyViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_topic_msg_notify;
    }

    @Override
    protected void inflateContentView() {
        iv_icon = (CircleImageView) findViewById(R.id.iv_header);
        tv_title = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desc = (TextView) findViewById(R.id.tv_content);
        tv_replay_msg = (TextView) findViewById(R.id.tv_replay_content);
    }

    /**
     * The cast requires a MyFloorReplyNotice. The last line joins the im_topic_floor_desc string
     * and getMsg() directly. A null message shows as "null" because of Java string concatenation.
     */
    @Override
    protected void bindContentView() {
        mNoticeAttachment = (MyFloorReplyNotice) message.getAttachment();
        ImageLoader.loadHeaderImage(context, mNoticeAttachment.getHead(), iv_icon);
        tv_title.setText(mNoticeAttachment.getName());
        tv_time.setText(mNoticeAttachment.getTime());
        tv_desc.setText(context.getString(R.string.im_topic_replay_floor));
        tv_replay_msg.setText(context.getString(R.string.im_topic_floor_desc) + mNoticeAttachment.getMsg());

    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * getId() must be a decimal integer string, for example "9" gives topic_detail_id 9, and
     * context must be an Activity. With no try block, a failure in either throws out of this
     * method.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        LogUtil.i("自定义消息：", "我的楼层收到回复");
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_detail_id", Integer.parseInt(mNoticeAttachment.getId()));
        AndroidUtils.startActivityWithAnim((Activity) context, intent);
    }
}
