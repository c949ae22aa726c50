/*
 * Handles the first step of either registering an account or binding a phone number, chosen by the
 * is_from_page extra, which is 0 or 1. Tapping send-code validates the number and runs a phone
 * check. Only when that check succeeds is a verification code requested, with message type 0 for
 * registering or 2 for binding, and the send button then counts down. Tapping next sends the phone
 * and code to be verified, and success opens the password page that fits the mode. The activity
 * receives each presenter's progress through the view callbacks it implements, and detaches any
 * presenter it created when destroyed.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.PhoneCheckPresenter;
import com.galsario.galsario.presenter.VerifyCodePresenter;
import com.galsario.galsario.presenter.VerifyCodeCheckPresenter;
import com.galsario.galsario.view2.PhoneCheckView;
import com.galsario.galsario.view2.VerifyCodeView;
import com.galsario.galsario.view2.VerifyCodeCheckView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, PhoneCheckView, VerifyCodeView, VerifyCodeCheckView {

    private EditText phoneEdit, codeEdit;
    private TextView sendCodeView, agreementView, nextView;
    private PhoneCheckPresenter sendCodePresenter;
    private VerifyCodePresenter registerPresenter;
    private VerifyCodeCheckPresenter verifyCodePresenter;
    private Dialog loadingDialog;
    private LinearLayout agreementLayout;
    private Dialog requestDialog;
    /**
     * Values other than 0 or 1 leave the toolbar unset, and make onPhoneChecked and
     * onVerifySuccess do nothing.
     */
    private int fromPage = 0;//0代表注册账号页面；1代表绑定手机号页面。默认为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_findpsw);
        initViews();
        initListeners();
    }

    private void initViews() {
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        phoneEdit = (EditText) findViewCompat(R.id.et_phone_number);
        sendCodeView = (TextView) findViewCompat(R.id.tv_send_code);
        // The same color the countdown restores when it ends, so an idle button looks alike before
        // and after a countdown.
        sendCodeView.setTextColor(getResources().getColor(R.color.colorPrimary));
        agreementLayout = (LinearLayout) findViewCompat(R.id.ll_user_agreement);
        agreementView = (TextView) findViewCompat(R.id.tv_user_agreement);
        codeEdit = (EditText) findViewCompat(R.id.et_verify_code);
        nextView = (TextView) findViewCompat(R.id.tv_next);

        if (fromPage == 0) {
            setupToolbar(getString(R.string.register) + "1/3", this, 0, getString(R.string.save), 8);
            agreementLayout.setVisibility(View.VISIBLE);
            // The agreement link is underlined through HTML and is shown only in register mode.
            agreementView.setText(Html.fromHtml("<u>" + getString(R.string.user_agreement) + "</u>"));
            nextView.setText(getString(R.string.next));
        } else if (fromPage == 1) {
            setupToolbar(getString(R.string.live_anchor_bind_phone), this, 0, getString(R.string.save), 8);
            agreementLayout.setVisibility(View.GONE);
            nextView.setText(getString(R.string.complete));
        }
    }

    private void initListeners() {
        sendCodeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Checks run cheapest first: empty, then format. The phone-check request is made
                // only after both pass.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.phone_tip));
                    return;
                }
                if (!AndroidUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.please_input_valid_num));
                    return;
                }
                if (sendCodePresenter == null) {
                    sendCodePresenter = new PhoneCheckPresenter(this);
                }
                // This call only checks the number; the code itself is requested in
                // onPhoneChecked.
                sendCodePresenter.checkPhoneExists(phoneEdit.getText().toString().trim());
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.phone_tip));
                    return;
                }
                // Both fields must be non-empty and the number well-formed before any verify
                // request is sent.
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.code_tip));
                    return;
                }
                if (!AndroidUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.please_input_valid_num));
                    return;
                }
                if (verifyCodePresenter == null) {
                    verifyCodePresenter = new VerifyCodeCheckPresenter(this);
                }
                // Presenters are created lazily on first use and reused, so onDestroy must
                // null-check each one.
                verifyCodePresenter.checkVerifyCode(RequestParams.verificationCodeParams(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim()));
                break;
            case R.id.tv_user_agreement:
                //协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(AppConstants.TITLE_NAME_KEY, getString(R.string.user_agreement));
                intent.putExtra(AppConstants.AGREEMENT_URL_KEY, "https://www.app.example/userAgreement.html");
                startActivityWithAnim(this, intent);
                break;
        }
    }

    public void startCountdown() {
        sendCodeView.post(new Runnable() {
            // Each Runnable holds its own counter. The first run shows 60s, and each later run a
            // second later shows one less, down to 1s.
            int len = 60;

            @Override
            public void run() {
                // When the count reaches 0, about 60 seconds after the first tick, the button
                // becomes clickable again and the counter resets.
                if (len <= 0) {
                    sendCodeView.setClickable(true);
                    sendCodeView.removeCallbacks(this);
                    sendCodeView.setTextColor(getResources().getColor(R.color.colorPrimary)
                    );
                    sendCodeView.setText(getResources().getString(R.string.get_code) + "");
                    len = 60;
                } else {
                    sendCodeView.setClickable(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.text_secondary)
                    );
                    sendCodeView.setText(getString(R.string.has_send_code) + len + "s");
                    len--;
                    // Rescheduling this same Runnable on the button's handler drives the next
                    // tick.
                    sendCodeView.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter exists only if its button path ran, so only those are detached.
        if (registerPresenter != null) {
            registerPresenter.detachView();
        }
        if (verifyCodePresenter != null) {
            verifyCodePresenter.detachView();
        }
        if (sendCodePresenter != null) {
            sendCodePresenter.detachView();
        }
    }

    @Override
    public void onSendCodeStarted() {
        // The button is disabled at once, and the countdown then keeps it disabled until it
        // expires.
        sendCodeView.setClickable(false);
        startCountdown();
    }

    @Override
    public void onSendCodeSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getResources().getString(R.string.send_code_success));
    }

    @Override
    public void onSendCodeError(String code, String desc) {
        // Re-enables sending so the user can retry after a failed request.
        sendCodeView.setClickable(true);
        // Code "401" is skipped silently. Other errors show the server's code and text, or a
        // no-network message when offline.
        if (!"401".equals(code)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + desc);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }

    }

    @Override
    public void onVerifyCodeStart() {
        // The dialog is created on the first verify and reused on later attempts.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog((Context) this);
        }
        loadingDialog.show();
    }

    @Override
    public void onVerifySuccess(StringListResponse response) {
        if (fromPage == 0) {
            Intent intent = new Intent(RegisterActivity.this, RegisterOrFindPswInputPswActivity.class);
            intent.putExtra("phone_number", phoneEdit.getText().toString().trim());
            // Register mode goes to the password page with mode 0, and bind mode goes to the
            // bind-password page. Both pass the trimmed phone number.
            intent.putExtra("is_from_page", 0);//注册账号的
            startActivityWithAnim(RegisterActivity.this, intent);
        } else if (fromPage == 1) {
            //设置新密码
            Intent intent = new Intent(RegisterActivity.this, BindPhoneInpswActivity.class);
            intent.putExtra("phone_number", phoneEdit.getText().toString().trim());
            startActivityWithAnim(RegisterActivity.this, intent);
        }
    }

    @Override
    public void onVerifyCodeFailed(String code, String desc) {
        if (!"401".equals(code)) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(code + desc);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network));
            }
        }
    }

    @Override
    public void onVerifyCodeFinished() {
        // Relies on onVerifyCodeStart having created loadingDialog first.
        loadingDialog.dismiss();
    }

    @Override
    public void onPhoneCheckStart() {
        // A new dialog is created on every call, and onPhoneCheckComplete dismisses only the most
        // recent one.
        requestDialog = LoadingDialogs.createLoadingDialogWithText((Context) this, "正在请求中...");
        requestDialog.show();
    }

    @Override
    public void onPhoneChecked(StringListResponse response) {
        // Reached only after the phone check succeeds, which is what makes the send-code button
        // request a code.
        if (registerPresenter == null) {
            registerPresenter = new VerifyCodePresenter(this);
        }
        if (fromPage == 0) {
            // The second argument selects the message type: 0 for registering, 2 for binding.
            registerPresenter.fetchVerifyCode(RequestParams.messageParams(phoneEdit.getText().toString().trim(), 0));
        } else if (fromPage == 1) {
            //绑定手机号
            registerPresenter.fetchVerifyCode(RequestParams.messageParams(phoneEdit.getText().toString().trim(), 2));
        }
    }

    @Override
    public void onPhoneCheckFailed(String code, String desc) {
        // Unlike the other error callbacks, this does not skip code "401", and it shows only the
        // description.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(desc);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onPhoneCheckComplete() {
        // Guards against completion arriving when no dialog was ever created.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
    }
}
