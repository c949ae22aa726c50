/*
 * Shows a centred update prompt in one of two modes, chosen by updateType. Mode 1 shows a fixed
 * "already latest" message. Any other value shows the new version in the title and its release
 * notes, falling back to a default text when the notes are empty. The close icon, the update
 * button and touches outside the window only notify an UpdateListener. None of them dismisses the
 * dialog itself, so the caller must do that.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

public class UpdateDialog extends Dialog {
    /**
     * 显示的上下文
     */
    private Context context;

    private TextView titleText;
    private TextView descText;
    private ImageView closeIcon;
    private TextView updateButton;
    private String version;
    private String content;
    private int updateType;

    protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Unlike the protected constructor, this one keeps the context, which bindData needs for
     * strings and dp conversion.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public UpdateDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    public UpdateDialog(Context context, String version, String content, int updateType) {
        // The values are stored here and read by bindData when onCreate runs on first show.
        this(context);
        this.version = version;
        this.content = content;
        this.updateType = updateType;
        Logger.printInfo("update version");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_update_dialog);
        // initViews must come first, since bindData and bindClickListeners use the view fields.
        initViews();
        bindData();
        bindClickListeners();
    }

    /**
     * 初始化 Views 控件
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.dialog_tv_update_tips);
        descText = (TextView) findViewById(R.id.dialog_update_tv_newest_version_desc);
        closeIcon = (ImageView) findViewById(R.id.iv_close_update);
        updateButton = (TextView) findViewById(R.id.tv_update);
    }

    private void bindData() {
        // Only exactly 1 selects the "latest" mode. Every other value, including the default 0, is
        // treated as an available update.
        if (updateType == 1) {// 最新版本
            titleText.setText(context.getString(R.string.update_latest));
            descText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            descText.setText(context.getString(R.string.update_latest_desc));

            // This replaces the button's layout params: 44dp tall with 16dp side margins. The top
            // margin is 10dp here and 24dp in the other branch.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(context, 44.0F));
            params.setMargins(AndroidUtils.dp2px(context, 16.0F), AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 16.0F), AndroidUtils.dp2px(context, 0.0F));
            updateButton.setLayoutParams(params);
        } else {
            titleText.setText(context.getString(R.string.update_to_new_version) + version);
            descText.setGravity(Gravity.LEFT);
            // TextUtils.isEmpty covers both null and "", so either falls back to the built-in
            // description.
            descText.setText(TextUtils.isEmpty(content) ? "优化用户体验" : content);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(context, 44.0F));
            params.setMargins(AndroidUtils.dp2px(context, 16.0F), AndroidUtils.dp2px(context, 24.0F), AndroidUtils.dp2px(context, 16.0F), AndroidUtils.dp2px(context, 0.0F));
            updateButton.setLayoutParams(params);

        }

    }


    private void bindClickListeners() {
        // This only notifies the listener. With no listener set, the close icon does nothing.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdateClick();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike a plain cancelable dialog, an outside touch here does not dismiss. It only calls
        // onOutsideTouch, and then super handles the event.
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onOutsideTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否在外部区域点击了
     *
     * @param context
     * @param event
     * @return true为点击区域在 Dialog 之外
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        // The coordinates are relative to the window. The slop margin keeps a touch just past the
        // edge counted as inside. For example, with a slop of 16 and a width of 1080, x = 1090 is
        // inside and x = 1100 is outside.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public interface UpdateListener {
        void onCloseClick();

        void onUpdateClick();

        void onOutsideTouch();
    }

    private UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(). Zero decor padding with MATCH_PARENT makes the dialog
        // full-width.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
