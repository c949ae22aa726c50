/*
 * Shows a centred withdrawal confirmation: the amount with its currency unit and a password field.
 * Confirm checks that the trimmed password is not empty. If it is not, the password is run through
 * EncryptUtil.encrypt and passed with the amount to the WithdrawListener; if it is, a toast is
 * shown instead. Cancel dismisses the dialog, while confirm leaves closing to the caller.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.ToastUtils;

public class WithdrawDialog extends Dialog {
    /**
     * 显示的上下文
     */
    private Context context;
    /**
     * 提现金额 txt 显示和实际数值
     */
    private TextView moneyText;
    private String amount;

    private EditText passwordInput;
    /**
     * 取消对话框
     */
    private TextView cancelButton;
    /**
     * 提现确定按钮
     */
    private TextView confirmButton;

    protected WithdrawDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WithdrawDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public WithdrawDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    public WithdrawDialog(Context context, String amount) {
        // The amount string is shown as given and handed back unchanged in onConfirm.
        this(context);
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_draw);

        initViews();
        bindData();
        bindClickListeners();
    }

    /**
     * 初始化 Views
     */
    private void initViews() {
        moneyText = (TextView) findViewById(R.id.tv_with_draw_money);
        passwordInput = (EditText) findViewById(R.id.et_input_login_psw);
        cancelButton = (TextView) findViewById(R.id.tv_with_draw_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_with_draw_determine);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // String concatenation shows a null amount as the text "null" after the currency unit.
        moneyText.setText(context.getString(R.string.currency_unit)+" " + amount);
        // Focus goes to the password field, so input starts there.
        passwordInput.requestFocus();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the check, so a password made only of spaces counts
                // as empty and only shows the toast.
                if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    ToastUtils.showShortToast(context.getString(R.string.with_draw_dialog_loginpsw));
                } else {
                    // 密码加密
                    String encryploginpw = EncryptUtil.encrypt(passwordInput.getText().toString().trim());
                    // encrypt receives the trimmed text: an input of "  abc " is sent as
                    // encrypt("abc"). With no listener set, confirm does nothing once the password
                    // is valid.
                    if (listener != null) {
                        listener.onConfirm(encryploginpw, amount);
                    }
                }
            }
        });
    }

    public interface WithdrawListener {
        void onConfirm(String loginpw, String amount);
    }

    private WithdrawListener listener;

    public void setListener(WithdrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(). Zero decor padding with MATCH_PARENT gives a full-width
        // dialog whose height wraps the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
