/*
 * Lets the user edit a single achievement text and save it through AchievementPresenter. The
 * intent supplies the length limit, the toolbar title and the starting text. Pressing Enter or the
 * toolbar's right button calls submitAchievement, which rejects blank input and otherwise sends
 * the trimmed text with the user id, unless a save is already running. The presenter's callbacks
 * drive a saving flag and a loading dialog, close the screen on success and show a toast on error.
 * onDestroy detaches the presenter and dismisses any dialog still showing.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.presenter.AchievementPresenter;
import com.galsario.galsario.view2.AchievementView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;

public class EditPersonalAchievementActivity extends BaseActivity implements AchievementView {
    /**
     * Read from write_info_max_num and 0 when the extra is missing; an InputFilter.LengthFilter of
     * 0 accepts no typed characters.
     */
    private int maxLength = 0;
    private EditText inputView;
    private TextView countText;
    private String title;
    private String initialText;
    private TextView tipText;
    private SoftKeyboardHelper pageStatusHelper;
    private AchievementPresenter achievementSaver;
    private boolean saving = false;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_write_info);
        initViews();
    }

    private void initViews() {
        inputView = (EditText) findViewCompat(R.id.et_write_info);
        countText = (TextView) findViewCompat(R.id.tv_write_content_num);
        tipText = (TextView) findViewCompat(R.id.tv_tip);

        maxLength = getIntent().getIntExtra("write_info_max_num", 0);
        title = getIntent().getStringExtra("write_title_name");
        initialText = getIntent().getStringExtra("anchor_personal_achievement");

        setupToolbar(title, this, 0, getString(R.string.save), View.VISIBLE);
        inputView.setHint("请填写成就");
        countText.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.live_anchor_achievement_desc));
        inputView.setPadding(AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 13.0F),
                AndroidUtils.dp2px(this, 16.0F), AndroidUtils.dp2px(this, 40.0F));
        // A null or empty starting text is shown as an empty field, and the caret is placed at the
        // trimmed length.
        inputView.setText(TextUtils.isEmpty(initialText) ? "" : initialText);
        inputView.setSelection(inputView.getText().toString().trim().length());
        // The counter shows 15 minus the trimmed length, for example 11 after "abcd";
        // onTextChanged recomputes it the same way on every edit.
        countText.setText(15 - inputView.getText().toString().trim().length() + "");
        // The filter is installed after setText, so it limits later edits only and not the
        // starting text placed above.
        inputView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });

        // 监听软键盘事件
        pageStatusHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
        pageStatusHelper.startListening();
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.showSoftKeyboard(inputView, EditPersonalAchievementActivity.this);
            }
        });
        // 监听内容框的变化
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                countText.setText(15 - inputView.getText().toString().trim().length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // 按键监听软键盘事件
        inputView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press submit once instead of on both
                // down and up. Returning true consumes the key, so no line break is inserted.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    AndroidUtils.hideSoftKeyboard(inputView, EditPersonalAchievementActivity.this);
                    submitAchievement();
                    return true;
                }
                return false;
            }
        });
        // Created once here; submitAchievement calls it without a null check.
        if (achievementSaver == null) {
            achievementSaver = new AchievementPresenter(this);
        }
    }

    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        submitAchievement();
    }

    /**
     * 提交编辑过的主播成就
     */
    private void submitAchievement() {
        if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
            ToastUtils.showShortToast("请填写成就~");
        } else {
            // 发送到服务器
            Logger.printInfo("发送编辑过的成就到服务器" + inputView.getText().toString().trim() + "当前登录的人的id:" + UserManager.getUserId());
            // Requests are skipped while saving is true, which onAchievementStart sets and
            // onAchievementFinish clears.
            if (!saving) {
                achievementSaver.updateAchievement(RequestParams.achievementParams(UserManager.getUserId(), inputView
                        .getText().toString().trim()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageStatusHelper != null) {
            pageStatusHelper.stopListening();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (achievementSaver != null) {
            achievementSaver.detachView();
        }
    }

    @Override
    public void onAchievementStart() {
        saving = true;
        // A new loading dialog is created on every start, and the field keeps only the latest one.
        loadingDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在修改中...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Success closes the screen. The loading dialog is dismissed by onAchievementFinish or
     * onDestroy.
     */
    @Override
    public void onAchievementSuccess() {
        ToastUtils.showShortToast("修改成功~");
        finishWithAnim(this);
    }

    @Override
    public void onAchievementError(String errorCode, String message) {
        // The current network state picks between a retry message and the no-network message.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("修改失败，请重试");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onAchievementFinish() {
        // Clearing the flag lets the next submit send again.
        saving = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
