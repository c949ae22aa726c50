/*
 * Collects a price from the user, prefilled from the launching intent, checks it on confirm and
 * returns it as text in the "set_publish_time_price" extra. onCreate first reads the extras and
 * sets up the views. It then shows the preset value and wires the listeners last. The is_from_page
 * value read in initViews decides both the layout and which checks the confirm button applies. The
 * soft keyboard is opened once the input is found and hidden on back, confirm and destroy.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;

/**
 * 设置价格
 */

public class SetPriceActivity extends BaseActivity implements View.OnClickListener {

    private EditText priceInput;

    private TextView confirmButton;

    private TextView priceDescView;

    private ImageView clearButton;

    private SoftKeyboardHelper priceHelper;

    /**
     * Price passed in under the same key the result is written to, so a returned intent reopens
     * the screen with that price.
     */
    private String presetPrice = "";

    /**
     * Unit text under the price. initViews replaces it with the intent extra, which may be null,
     * and showInitialPrice falls back to "每小时" when it is empty.
     */
    private String priceDescText = "每小时";

    private String titleText = "";

    private TextView tipText;

    /**
     * Caller mode: 0 checks a range of 1 to 1000, while 1 and 2 check only the minimum of 1. Modes
     * 1 and 2 also hide the tip and label the button "提交", and 2 swaps the unit text for a clear
     * button.
     */
    private int fromPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        initViews();          //初始化组件并赋值
        showInitialPrice();        //显示初始数据
        initListeners();     //设置回调
    }

    private void initViews() {
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        titleText = getIntent().getStringExtra("set_price_title");
        // Falls back to the default title when the extra is missing or empty.
        if (TextUtils.isEmpty(titleText)) {
            titleText = getString(R.string.publish_time_price);
        }
        setupToolbar(titleText, this, 0, "", View.GONE);
        presetPrice = getIntent().getStringExtra("set_publish_time_price");
        priceDescText = getIntent().getStringExtra("set_publish_price_desc");
        priceInput = findViewCompat(R.id.et_input_price);
        AndroidUtils.showSoftKeyboard(priceInput,this);
        confirmButton = findViewCompat(R.id.tv_confirm_price);
        priceDescView = findViewCompat(R.id.tv_price_desc);
        clearButton = findViewCompat(R.id.iv_price_delete);
        tipText = findViewCompat(R.id.tv_tip);
        if (fromPage == 1 || fromPage == 2) {
            tipText.setVisibility(View.GONE);
            confirmButton.setText("提交");
        } else {
            tipText.setVisibility(View.VISIBLE);
            confirmButton.setText("确定");
        }
        if (fromPage == 2) {
            priceDescView.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            priceDescView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        findViewCompat(R.id.iv_back).setOnClickListener(this);
    }

    private void showInitialPrice() {
        Logger.printInfo("价格：："+presetPrice);
        priceInput.setText(TextUtils.isEmpty(presetPrice) ? "" : presetPrice);
        // Puts the cursor at the end; the trimmed length never exceeds the text length, so the
        // index stays valid.
        priceInput.setSelection(priceInput.getText().toString().trim().length());
        priceDescView.setText((TextUtils.isEmpty(priceDescText) ? "每小时" : priceDescText));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //关闭软件盘
                AndroidUtils.hideSoftKeyboard(priceInput,this);
                finishWithAnim(this);
                break;
            case R.id.iv_price_delete:
                priceInput.setText("");
                break;
            case R.id.tv_confirm_price:
                //关闭软件盘
                AndroidUtils.hideSoftKeyboard(priceInput,this);
                // Blank or whitespace-only input is rejected before any parsing.
                if (TextUtils.isEmpty(priceInput.getText().toString().trim())) {
                    ToastUtils.showShortToast(getString(R.string.publish_time_price_tip));
                    return;
                }
                if (fromPage == 0) {
                    // Both bounds are inclusive: "1" and "1000" pass, while "0.5" and "1000.01"
                    // are rejected with the same message.
                    try {
                        Logger.printInfo("设置价格2为：" + Double.parseDouble(priceInput.getText().toString().trim()));
                        if (Double.parseDouble(priceInput.getText().toString().trim()) < 1) {
                            ToastUtils.showShortToast(getString(R.string.publish_time_set_price_tip_desc));
                            return;
                        }
                        Logger.printInfo("设置价格3为：" + Double.parseDouble(priceInput.getText().toString().trim()));
                        if (Double.parseDouble(priceInput.getText().toString().trim()) > 1000) {
                            ToastUtils.showShortToast(getString(R.string.publish_time_set_price_tip_desc));
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortToast("请输入有效字符~");
                        return;
                    }

                } else if (fromPage == 1 || fromPage == 2) {
                    try {
                        Logger.printInfo("设置价格2为：" + Double.parseDouble(priceInput.getText().toString().trim()));
                        if (Double.parseDouble(priceInput.getText().toString().trim()) < 1) {
                            ToastUtils.showShortToast("价格不能少于1元~");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortToast("请输入有效字符~");
                        return;
                    }
                }
                Intent intent = getIntent();
                // The trimmed text is returned as typed, not the parsed number, so "08" comes back
                // as "08".
                intent.putExtra("set_publish_time_price", priceInput.getText().toString().trim());
                // The result code is RESULT_CANCELED, so the caller must read the extra whatever
                // the code is.
                setResult(RESULT_CANCELED, intent);
                finishWithAnim(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭软件盘
        AndroidUtils.hideSoftKeyboard(priceInput,this);
    }
}
