/*
 * Shows one comment reply (a "floor") in a centred dialog: avatar, name, host badge, floor number
 * with time, like count and content with clickable mentions. onCreate binds the reply given at
 * construction. Clicks on the avatar, the like count and mentions are forwarded to a
 * TopicFloorListener. The dialog does not change the like state by itself: the caller reports the
 * outcome back through updateLikeState, which edits both the label and reply.tp.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.CommentReply;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;
import com.galsario.galsario.view.mention.MentionClickListener;
import com.galsario.galsario.view.mention.MentionHelper;

public class TopicFloorDialog extends Dialog {
    /**
     * 显示的上下文
     */
    private Context context;

    /**
     * 展示的回复数据
     */
    private CommentReply reply;
    /**
     * 用户头像
     */
    private CircleImageView headerImage;
    /**
     * 用户的昵称
     */
    private TextView nameText;
    /**
     * 显示 主播 小图标
     */
    private ImageView hostBadge;
    /**
     * 楼层和显示时间
     */
    private TextView timeText;
    /**
     * 点赞数
     */
    private TextView likeCountText;
    /**
     * 评论内容
     */
    private TextView contentText;


    protected TopicFloorDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TopicFloorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TopicFloorDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }
    public TopicFloorDialog(Context context, CommentReply reply) {
        // The reply is only stored here and is bound in onCreate. With a null reply, the layout's
        // default contents stay as they are.
        this(context);
        this.reply = reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topic_show_floor);
        // bindData and bindClickListeners both use the view fields, so initViews has to run first.
        initViews();
        bindData();
        bindClickListeners();
    }

    /**
     * 初始化 Views 控件
     */
    private void initViews() {
        headerImage = (CircleImageView) findViewById(R.id.cv_item_topic_detail_header);
        nameText = (TextView) findViewById(R.id.tv_item_topic_detail_name);
        hostBadge = (ImageView) findViewById(R.id.iv_anchor_replay);
        timeText = (TextView) findViewById(R.id.tv_item_topic_detail_time);
        likeCountText = (TextView) findViewById(R.id.tv_item_topic_floor_zan);
        contentText = (TextView) findViewById(R.id.tv_item_topic_detail_comment_content);
    }
    /**
     * 绑定数据到界面
     */
    private void bindData() {
        if (reply != null && !reply.equals("")) {
            // A c_flag of "1" means a deleted reply. It swaps in a placeholder avatar, title and
            // text and hides the like count and host badge. The floor and time line is still
            // filled in below.
            if("1".equals(reply.c_flag)){
                headerImage.setImageResource(R.mipmap.topic_head_delete);
                nameText.setText(context.getString(R.string.topic_replay_delete_title));
                contentText.setText(context.getString(R.string.topic_replay_delete_desc));
                likeCountText.setVisibility(View.GONE);
                hostBadge.setVisibility(View.GONE);
            }else{
                //设置图像与姓名
                ImageLoader.loadHeaderImage(context, reply.u_url, headerImage);
                nameText.setText(reply.u_name);
                // Mentions in c_content are drawn in the primary color and made clickable, with
                // clicks handled by the callback below.
                MentionHelper.bindMentions(contentText, reply.c_content, context.getResources().getColor(R.color.colorPrimary), new MentionClickListener() {
                    @Override
                    public void onClick(View tv, String content) {
                        String floorContent = AndroidUtils.removeAtAndSpaces(content);
                        // After AndroidUtils.removeAtAndSpaces, every "楼" is removed. If the
                        // cleaned text is "12楼", the listener receives "12".
                        floorContent = floorContent.replaceAll("楼","");
                        Logger.printInfo("点击的内容为：" + floorContent);
                        if (listener != null) {
                            listener.onContentClick(floorContent);
                        }
                    }
                });
                likeCountText.setVisibility(View.VISIBLE);
                // When the host badge is shown, the name gets a narrower maximum width (90dp
                // instead of 129dp) to leave room for the badge on the same row.
                if ("1".equals(reply.d_host)) {
                    hostBadge.setVisibility(View.VISIBLE);
                    nameText.setMaxWidth(AndroidUtils.dp2px(context, 90.0F));
                } else {
                    hostBadge.setVisibility(View.GONE);
                    nameText.setMaxWidth(AndroidUtils.dp2px(context, 129.0F));
                }
            }
            //设置楼层和评论时间
            timeText.setText(reply.c_floor + "楼" + "  " + reply.c_createtime);

            // tp "0" gives the unliked icon and color, and "1" the liked ones. Any other value
            // keeps the layout's defaults.
            if ("0".equals(reply.tp)) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
                likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                likeCountText.setTextColor(context.getResources().getColor(R.color.text_six));
            } else if ("1".equals(reply.tp)) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
                likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                likeCountText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            likeCountText.setText(reply.c_uNum);

        }
    }

    /**
     * 绑定各种点击事件
     */
    private void bindClickListeners() {
        // This only reports the click with the current reply. The count and icon change when
        // updateLikeState is called.
        likeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(reply);
                }
            }
        });
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick(reply);
                }
            }
        });
    }

    /**
     * 更新点赞UI
     *
     * @param i = 0的时候取消点赞
     *          = 1的时候点赞
     */
    public void updateLikeState(int i) {
        // Call this only after onCreate, because it uses likeCountText and reply. Other values of
        // i do nothing.
        if (i == 0) {// 取消点赞
            // The label must hold a plain integer, or parseInt throws a NumberFormatException. For
            // example, "7" becomes "6" here and "8" in the like branch; nothing stops the count
            // from going below zero.
            likeCountText.setText(Integer.parseInt(likeCountText.getText().toString().trim()) - 1 + "");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.topic_ic_zan_n);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            likeCountText.setTextColor(context.getResources().getColor(R.color.text_six));
            // Keeping reply.tp in step means the next onLikeClick gives the listener the current
            // state.
            reply.tp = "0";
        } else if (i == 1) {// 点赞
            likeCountText.setText(Integer.parseInt(likeCountText.getText().toString().trim()) + 1 + "");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.topic_ic_zan_s);
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            likeCountText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            reply.tp = "1";
        }
    }

    public interface TopicFloorListener {
        void onHeaderClick(CommentReply reply);
        void onContentClick(String floor);
        void onLikeClick(CommentReply reply);
    }

    private TopicFloorListener listener;

    public void setListener(TopicFloorListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the window exists. Zero decor padding with MATCH_PARENT gives
        // a full-width, content-height dialog.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
