/*
 * Lets the user enter and confirm a password for a phone number, then hands both to EventBus
 * subscribers such as AuthenticateAnchorActivity as an AccountBean instead of an activity result.
 * The phone number comes from the phone_number extra. Only a pair that passes the checks is
 * encrypted and posted, and then RegisterActivity and this screen are both closed.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model2.AccountBean;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneInpswActivity extends BaseActivity {
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView nextButton;
    private TextView descText;

    /**
     * Read from the phone_number extra and posted as is; if the extra is missing it is null, and
     * AuthenticateAnchorActivity then ignores the event.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_findpsw_psw);
        initViews();
    }

    private void initViews() {
        setupToolbar(getString(R.string.bind_phone_input_password), this, 0, "", View.GONE);
        phoneNumber = getIntent().getStringExtra("phone_number");
        passwordEdit = findViewCompat(R.id.et_password);
        confirmPasswordEdit = findViewCompat(R.id.et_again_password);
        nextButton = findViewCompat(R.id.tv_next_confirm);
        descText = findViewCompat(R.id.tv_desc);
        nextButton.setText(getString(R.string.complete));
        descText.setVisibility(View.VISIBLE);
        // Checks run in order and stop at the first failure: empty password, fewer than 6
        // characters after trimming, empty confirmation, short confirmation, then mismatch.
        // Example: abc12 gets the length tip.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成输入,回到主播认证页面
                if(TextUtils.isEmpty(passwordEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.password_tip));
                }else if(passwordEdit.getText().toString().trim().length()<6){
                    ToastUtils.showShortToast(getString(R.string.psw_tip));
                }else if(TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.again_input_password));
                }else if(confirmPasswordEdit.getText().toString().trim().length()<6){
                    ToastUtils.showShortToast(getString(R.string.psw_tip));
                }else if(!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())){
                    ToastUtils.showShortToast(getString(R.string.no_consistent));
                }else{
                    //传递
                    String md5Password = EncryptUtil.encrypt(confirmPasswordEdit.getText().toString().trim());
                    // The confirmation text, equal to the password by this point, is encrypted
                    // with EncryptUtil and posted. RegisterActivity is closed through
                    // ActivityStack, so finishing this screen returns past it.
                    EventBus.getDefault().post(
                            new AccountBean(phoneNumber, md5Password));
                    ActivityStack.getInstance().finishByClass(RegisterActivity.class);
                    finishWithAnim(BindPhoneInpswActivity.this);
                }
            }
        });
    }
}
