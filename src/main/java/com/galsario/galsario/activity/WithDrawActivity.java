/*
 * Lets the user withdraw part of their balance. The balance shown and the limit checked both come
 * from UserManager's cached user info. On submit, the typed amount must be above zero and not
 * above the balance, and then a dialog asks for the login password. Confirming builds the request
 * from the user id, amount and phone and passes it to a presenter made on first use. The
 * presenter's start and finish callbacks show and hide a loading dialog, success shows a status
 * dialog that closes the page, and errors show a toast or the kick-out dialog.
 */
package com.galsario.galsario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.WithdrawPresenter;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.PayStatusDialog;
import com.galsario.galsario.view.dialog.WithdrawDialog;
import com.galsario.galsario.view2.WithDrawView;

/**
 * 提现：输入不超过余额的金额，在对话框里输入登录密码后提交
 */
public class WithDrawActivity extends BaseActivity implements WithDrawView {

    private TextView balanceText;

    private EditText amountEdit;

    private TextView submitView;

    private WithdrawDialog withdrawDialog;

    private WithdrawPresenter presenter;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.with_draw_title), this, 0, "", View.GONE);
        balanceText = (TextView) findViewCompat(R.id.tv_with_draw_balance);
        amountEdit = (EditText) findViewCompat(R.id.et_with_draw_money);
        submitView = (TextView) findViewCompat(R.id.tv_with_draw_submit);
        // Shows the balance string, formatted to two decimals, after the label and the currency
        // unit.
        balanceText.setText(getString(R.string.with_draw_balance) + getString(R.string.currency_unit)
                + AndroidUtils.formatTwoDecimals(UserManager.getUserInfo().u_balance));
    }

    private void bindListeners() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any toast or dialog appears.
                AndroidUtils.hideSoftKeyboard(amountEdit, WithDrawActivity.this);
                String amount = amountEdit.getText().toString().trim();
                // 输入框只收数字和一个小数点，只有 "" 和 "." 不是数
                double money = TextUtils.isEmpty(amount) || ".".equals(amount) ? 0 : Double.parseDouble(amount);
                // 金额须大于0且不超过余额
                if (money <= 0) {
                    // An input of "0." parses to 0 and lands here too. The balance check after
                    // this is skipped when the cached balance is empty; with a balance of "50.00",
                    // an input of "60" shows the over-balance toast.
                    ToastUtils.showShortToast(getString(R.string.with_draw_input_amount));
                } else if (!TextUtils.isEmpty(UserManager.getUserInfo().u_balance) && money > Double.parseDouble(UserManager.getUserInfo().u_balance)) {
                    ToastUtils.showShortToast(getString(R.string.with_draw_over_balance));
                } else {
                    // The trimmed text, not the parsed number, goes to the dialog, so "12.50"
                    // stays "12.50" rather than becoming 12.5.
                    showWithdrawDialog(amount);
                }
            }
        });
    }

    /**
     * 输入登录密码（已加密）后提交提现
     */
    private void showWithdrawDialog(String amount) {
        withdrawDialog = new WithdrawDialog(this, amount);
        withdrawDialog.setListener(new WithdrawDialog.WithdrawListener() {
            @Override
            public void onConfirm(String loginpw, String amount) {
                // The presenter is created on the first confirm only, which is why onDestroy
                // checks it for null.
                if (presenter == null) {
                    presenter = new WithdrawPresenter(WithDrawActivity.this);
                }
                presenter.withdraw(RequestParams.withdrawParams(UserManager.getUserId(), amount,
                        UserManager.getUserInfo().u_phone, loginpw));
            }
        });
        // A new dialog is made on every submit, and the field keeps the latest one so
        // onWithDrawSuccess can dismiss it.
        withdrawDialog.show();
    }

    @Override
    public void onWithDrawStart() {
        // Built once and reused for later attempts.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void onWithDrawFinish() {
        // Relies on onWithDrawStart having run first, since that is where the dialog is created.
        loadingDialog.dismiss();
    }

    @Override
    public void onWithDrawSuccess(StringListResponse response) {
        // Closes the password dialog before the result dialog appears.
        withdrawDialog.dismiss();
        // 提现成功：确认后关闭
        PayStatusDialog dialog = new PayStatusDialog(this, 2, 0);
        // Not cancelable, so the page closes only through the dialog's confirm.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnPayStatusListener(new PayStatusDialog.OnPayStatusListener() {
            @Override
            public void onConfirm() {
                finishWithAnim(WithDrawActivity.this);
            }
        });
    }

    @Override
    public void onWithDrawError(String code, String message) {
        // Code "401" shows the kick-out dialog, and other errors show the server message. The
        // password dialog is not dismissed here.
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
