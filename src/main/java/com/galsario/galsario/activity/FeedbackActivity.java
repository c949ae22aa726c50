/*
 * Collects a feedback text, a phone number and a type chosen by radio button, and sends them
 * through a FeedbackPresenter that reports back through this activity's FeedbackView methods. A
 * tap on the submit view hides the keyboard and rejects blank text with a toast. Otherwise it maps
 * the radio choice to a numeric type and builds request params with the current user id. The
 * presenter is created on the first submit and detached in onDestroy, along with the keyboard
 * listener started in initViews. The start and finish callbacks show and dismiss one loading
 * dialog that is built once and reused.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.FeedbackPresenter;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view2.FeedbackView;

public class FeedbackActivity extends BaseActivity implements FeedbackView {
    private EditText contentEdit;
    private RadioButton bugRadio;
    private RadioButton suggestRadio;
    private EditText phoneEdit;
    private TextView submitView;
    private FeedbackPresenter feedbackPresenter;
    private Dialog loadingDialog;
    private RadioGroup typeGroup;
    private SoftKeyboardHelper statusLayoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.feedback), this, 0, "", View.GONE);
        typeGroup = (RadioGroup) findViewCompat(R.id.rg_select);
        bugRadio = (RadioButton) findViewCompat(R.id.rb_bug_feedback);
        suggestRadio = (RadioButton) findViewCompat(R.id.rb_product_suggest);
        contentEdit = (EditText) findViewCompat(R.id.et_question);
        phoneEdit = (EditText) findViewCompat(R.id.et_input_phone);
        submitView = (TextView) findViewCompat(R.id.tv_submit);
        // The helper watches the content view under the window's decor view; startListening here
        // is paired with stopListening in onDestroy.
        statusLayoutHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
        statusLayoutHelper.startListening();
    }

    private void bindListeners() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                AndroidUtils.hideSoftKeyboard(contentEdit, FeedbackActivity.this);
                // The keyboard is hidden through both edit texts, so it goes away whichever field
                // was being edited.
                AndroidUtils.hideSoftKeyboard(phoneEdit, FeedbackActivity.this);
                // 发送反馈
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.feedback_desc_tip));
                }else {
                    int feedbackType = 0; // 默认是0，选中产品建议时为2
                    // A checked bug radio also gives 0, so only a checked suggestion radio changes
                    // the type; with neither checked the value stays 0.
                    if (bugRadio.isChecked()){
                        feedbackType = 0;
                    }else if (suggestRadio.isChecked()){
                        feedbackType = 2;
                    }
                    Logger.printInfo("bug类型：" + feedbackType);
                    submitFeedback(feedbackType);
                }
            }
        });
    }

    /**
     * Sends the same trimmed text the click handler validated; the two empty strings fill the
     * feedbackParams slots between the phone and the user id.
     */
    private void submitFeedback(int type) {
        if (feedbackPresenter == null){
            feedbackPresenter = new FeedbackPresenter(this);
        }
        // 发送请求
        feedbackPresenter.submitFeedback(RequestParams.feedbackParams(type, contentEdit.getText().toString().trim(),
                phoneEdit.getText().toString().trim(), "", "", UserManager.getUserId()));
    }

    @Override
    public void onFeedbackStart() {
        // Built on the first start only, so repeated submits reuse the same dialog.
        if (loadingDialog == null){
            loadingDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在提交中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onFeedbackSuccess(StringListResponse response) {
        // 提交成功
        ToastUtils.showShortToast(getString(R.string.submit_success));
        // A successful submit closes the screen with the base class's exit animation.
        finishWithAnim(this);
    }

    @Override
    public void onSubmitError(String errorCode, String msg) {
        // 提交失败
        if ("401".equals(errorCode)){
            LoadingDialogs.showKickOutDialog(this);
        }else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + msg);
        }else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onFeedbackFinish() {
        // Guards against onFeedbackFinish running before onFeedbackStart has ever created the dialog.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null because the presenter exists only after a first submit.
        if (feedbackPresenter != null){
            feedbackPresenter.detachView();
        }
        if (statusLayoutHelper != null) {
            statusLayoutHelper.stopListening();
        }
    }

}
