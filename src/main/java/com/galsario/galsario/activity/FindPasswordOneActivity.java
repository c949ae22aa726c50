/*
 * First step of resetting or changing a password: the user enters a phone number, requests a
 * verification code, then submits the code for checking before moving on to the password-input
 * screen. The page type comes from the is_from_page intent extra and only picks the toolbar title.
 * Two presenters drive the send-code and check-code flows and report back through the
 * VerifyCodeView and VerifyCodeCheckView callbacks. Each is created on its first matching click
 * and detached in onDestroy. Sending starts a 60-second countdown on the send button; checking
 * shows a loading dialog and, on success, forwards the phone and code to the next activity.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.VerifyCodePresenter;
import com.galsario.galsario.presenter.VerifyCodeCheckPresenter;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view2.VerifyCodeCheckView;
import com.galsario.galsario.view2.VerifyCodeView;

public class FindPasswordOneActivity extends BaseActivity implements View.OnClickListener, VerifyCodeView, VerifyCodeCheckView {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView nextView;
    private VerifyCodePresenter sendCodePresenter;
    private VerifyCodeCheckPresenter verifyCodePresenter;
    private Dialog loadingDialog;
    private LinearLayout agreementLayout;
    /**
     * Defaults to 1 when the extra is missing; a value other than 1 or 2 leaves the toolbar unset.
     */
    private int pageType = 1; // 1是找回密码，2是修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_findpsw);
        initViews();
        bindListeners();
    }

    private void initViews() {
        pageType = getIntent().getIntExtra("is_from_page",1);
        if (pageType == 1){
            setupToolbar(getString(R.string.reset_password), this, 0, getString(R.string.save), View.GONE);

        }else if (pageType == 2){
            setupToolbar(getString(R.string.update_psw), this, 0, getString(R.string.save), View.GONE);
        }
        phoneEdit = (EditText) findViewCompat(R.id.et_phone_number);
        sendCodeView = (TextView) findViewCompat(R.id.tv_send_code);
        // The send button starts in the primary colour, which the countdown swaps for the
        // secondary text colour while it runs.
        sendCodeView.setTextColor(getResources().getColor(R.color.colorPrimary));
        agreementLayout = (LinearLayout) findViewCompat(R.id.ll_user_agreement);
        // The layout also holds a user-agreement row, which this screen hides.
        agreementLayout.setVisibility(View.GONE);
        codeEdit = (EditText) findViewCompat(R.id.et_verify_code);
        nextView = (TextView) findViewCompat(R.id.tv_next);
    }

    private void bindListeners() {
        sendCodeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_code:
                // Checks run in order, first an empty phone and then its format via
                // AndroidUtils.isPhoneNumber; only a number that passes both sends a request.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.phone_tip));
                }else {
                    if (!AndroidUtils.isPhoneNumber(phoneEdit.getText().toString().trim())){
                        ToastUtils.showShortToast(getString(R.string.please_input_valid_num));
                    }else {
                        // 发送验证码
                        if (sendCodePresenter == null){
                            sendCodePresenter = new VerifyCodePresenter(this);
                        }
                        sendCodePresenter.fetchVerifyCode(RequestParams.messageParams(phoneEdit.getText().toString().trim(), 1));
                    }
                }
                break;
            case R.id.tv_next:
                // Validation order is empty phone, empty code, then phone format, so a missing
                // code is reported before a malformed number.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.phone_tip));
                }else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.code_tip));
                }else {
                    if (!AndroidUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                        ToastUtils.showShortToast(getString(R.string.please_input_valid_num));
                    }else {
                        // 验证验证码是否正确
                        if (verifyCodePresenter == null){
                            verifyCodePresenter = new VerifyCodeCheckPresenter(this);
                        }
                        verifyCodePresenter.checkVerifyCode(RequestParams.verificationCodeParams(phoneEdit.getText().toString().trim(),
                                codeEdit.getText().toString().trim()));
                    }
                }
                break;
        }
    }

    /**
     * Posts one Runnable that reposts itself every 1000 ms. Its own num field shows 60s down to
     * 1s, and the run after num reaches 0 restores the button and resets num to 60, so 60 labels
     * appear over 61 runs.
     */
    public void startCountdown(){
        sendCodeView.post(new Runnable() {
            int num = 60;
            @Override
            public void run() {
                if (num <= 0) {
                    sendCodeView.setClickable(true);
                    // Drops any pending copy of this Runnable; the chain ends here because only
                    // the else branch reposts.
                    sendCodeView.removeCallbacks(this);
                    sendCodeView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    sendCodeView.setText(getResources().getString(R.string.get_code));
                    num = 60;
                }else {
                    // Clickability is set on every tick, so the button stays disabled for the
                    // whole countdown.
                    sendCodeView.setClickable(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.text_secondary));
                    sendCodeView.setText(getString(R.string.has_send_code) + num + "s");
                    num--;
                    sendCodeView.postDelayed(this,1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodePresenter != null){
            sendCodePresenter.detachView();
        }
        if (verifyCodePresenter != null){
            verifyCodePresenter.detachView();
        }
    }

    @Override
    public void onSendCodeStarted() {
        // Disabling here as well blocks a second tap in the gap before the first posted countdown
        // run executes.
        sendCodeView.setClickable(false);
        startCountdown();
    }

    @Override
    public void onSendCodeSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getResources().getString(R.string.send_code_success));
    }

    @Override
    public void onSendCodeError(String errorCode, String msg) {
        // Re-enables sending after an error; if the countdown is still running, its next tick
        // disables the button again until it reaches 0.
        sendCodeView.setClickable(true);
        // Same mapping as onVerifyCodeFailed: 401 shows the kick-out dialog, otherwise code plus
        // message or a no-network toast depending on connectivity.
        if ("401".equals(errorCode)){
            LoadingDialogs.showKickOutDialog(this);
        }else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + msg);
        }else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onVerifyCodeStart() {
        // Created on the first check only and reused for later checks.
        if (loadingDialog == null){
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void onVerifySuccess(StringListResponse response) {
        // Phone and code are read from the fields again when the success arrives. is_from_page is
        // set to the literal 1 whatever pageType opened this screen.
        Intent intent = new Intent(this, RegisterOrFindPswInputPswActivity.class);
        intent.putExtra("phone_number",phoneEdit.getText().toString().trim());
        intent.putExtra("is_from_page",1);
        intent.putExtra("verify_code",codeEdit.getText().toString().trim());
        startActivityWithAnim(this,intent);
    }

    @Override
    public void onVerifyCodeFailed(String errorCode, String msg) {
        if ("401".equals(errorCode)){
            LoadingDialogs.showKickOutDialog(this);
        }else if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(errorCode + msg);
        }else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }

    @Override
    public void onVerifyCodeFinished() {
        // Relies on onVerifyCodeStart having run first, because loadingDialog is created only there.
        loadingDialog.dismiss();
    }
}
