/*
 * Collects a new password twice and, based on the "is_from_page" extra, either passes it encrypted
 * to the next registration screen or submits it through ChangePasswordPresenter to reset the
 * password. initViews reads the phone number, origin and verification code from the launching
 * intent and sets the toolbar title and button text to match. onClick validates the input and
 * picks the branch. On the reset branch the presenter reports back through onChangePasswordStart,
 * Finish, Success and Error. These callbacks show and hide a loading dialog, close this screen and
 * FindPasswordOneActivity on success, or report the failure.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.ChangePasswordPresenter;
import com.galsario.galsario.view2.ChangePasswordView;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.ActivityStack;

/**
 * 注册或者找回密码的填写密码页面
 */
public class RegisterOrFindPswInputPswActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView {

    private ChangePasswordPresenter presenter;
    private Dialog progressDialog; // 显示进度条

    private TextView next_confirm;
    private EditText psw;
    private EditText again_psw;

    private String phoneNumber; // 手机号码

    /**
     * Values other than 0 and 1 set neither the title nor the button text, and make a valid
     * confirm click do nothing.
     */
    private int fromPage = 0; // 0表示是从注册界面过来的,1表示是从找回密码界面过来的
    private String verifyCode = ""; // 修改密码的时候需要验证后的验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_findpsw_psw);
        initViews();
        bindListeners();
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        phoneNumber = getIntent().getStringExtra("phone_number");
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        // getStringExtra returns null when the extra is absent, which replaces the "" initial
        // value.
        verifyCode = getIntent().getStringExtra("verify_code");

        psw = (EditText) findViewCompat(R.id.et_password);
        again_psw = (EditText) findViewCompat(R.id.et_again_password);
        next_confirm = (TextView) findViewCompat(R.id.tv_next_confirm);

        if (fromPage == 0) {
            setupToolbar(getString(R.string.register) + "2/3", this, 0, getString(R.string.save), View.GONE);
            next_confirm.setText(getString(R.string.next));
        } else if (fromPage == 1) {
            setupToolbar(getString(R.string.confirm_password), this, 0, getString(R.string.save), View.GONE);
            next_confirm.setText(getString(R.string.complete));
        }
    }

    private void bindListeners() {
        next_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_confirm:
                // The checks run in order and the first failure shows its toast and stops. Both
                // fields are trimmed before every check, so "  abc123  " counts as the six
                // characters "abc123", while "12345" fails the length check.
                if (TextUtils.isEmpty(psw.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.password_tip));
                } else if (psw.getText().toString().trim().length() < 6) {
                    ToastUtils.showShortToast(getString(R.string.psw_tip));
                } else if (TextUtils.isEmpty(again_psw.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.again_input_password));
                } else if (again_psw.getText().toString().trim().length() < 6) {
                    ToastUtils.showShortToast(getString(R.string.psw_tip));
                } else if (!psw.getText().toString().trim().equals(again_psw.getText().toString().trim())) { //不一致
                    ToastUtils.showShortToast(getString(R.string.no_consistent));
                } else {
                    // Encrypting the second field is equivalent to encrypting the first, because
                    // the check above already required them to match after trimming.
                    String encryptedPsw = EncryptUtil.encrypt(again_psw.getText().toString().trim()); //加密处理
                    if (fromPage == 0) {
                        Intent intent = new Intent(this, RegisterInputUserInfoActivity.class);
                        intent.putExtra("phone_number", phoneNumber); //手机号
                        intent.putExtra("is_from_page", 0); //是从哪个页面跳过来的,0表示是从注册页面过来的
                        intent.putExtra("phone_password", encryptedPsw); //密码
                        startActivityWithAnim(this, intent);
                    } else if (fromPage == 1) { //从找回密码跳转过来
                        // The presenter is created lazily, so the registration branch never
                        // creates one, and repeated taps reuse the same instance.
                        if (presenter == null) {
                            presenter = new ChangePasswordPresenter(this);
                        }
                        presenter.changePassword(RequestParams.registerVerifyParams(phoneNumber, encryptedPsw, verifyCode));
                    }
                }
                break;
            default:
                break;
        }
    }

    // 销毁界面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Only the reset branch creates a presenter, so this detach runs only after a reset
            // attempt.
            presenter.detachView();
        }
    }

    @Override
    public void onChangePasswordStart() {
        // The dialog is built on the first request and reused for later attempts.
        if (null == progressDialog) {
            progressDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在修改中...");
        }
        progressDialog.show();
    }

    @Override
    public void onChangePasswordFinish() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onChangePasswordSuccess(StringListResponse response) {
        ToastUtils.showShortToast(getString(R.string.modify_password_success));
        finishWithAnim(this);
        // Closing FindPasswordOneActivity as well removes the earlier step of the reset flow from
        // the stack.
        ActivityStack.getInstance().finishByClass(FindPasswordOneActivity.class);
    }

    @Override
    public void onChangePasswordError(String code, String msg) {
        // Code "401" shows the kick-out dialog and skips the toast.
        if ("401".equals(code)) { // 被踢出
            LoadingDialogs.showKickOutDialog(this);
            return;
        }

        if (NetworkUtil.isNetworkAvailable(this)) { // 有网络
            // Code and message are joined with no separator, so code "500" with message "fail"
            // shows "500fail".
            ToastUtils.showShortToast("" + code + msg);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network));
        }
    }
}
