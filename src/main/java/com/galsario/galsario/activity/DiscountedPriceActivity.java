/*
 * Edits a price for a time unit and an optional discounted price, and returns them to the
 * launching screen. The initial price, unit, discount flag and discount price come from the
 * intent. refreshViews fills the fields and shows the discount section only when the box is
 * checked. The confirm button validates both prices and writes the trimmed strings back into the
 * same intent before closing, while back closes without setting a result.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.k.Constants;
import com.galsario.galsario.k.LogUtils;
import com.galsario.galsario.k.CommonUtils;
import com.galsario.galsario.k.ToastUtil;

public class DiscountedPriceActivity extends BaseActivity implements View.OnClickListener {

    private EditText priceEditText;
    private TextView confirmView, descView;

    private CheckBox discountCheckBox;
    private RelativeLayout discountLayout;
    private EditText discountEditText;
    private TextView discountDescView;

    /**
     * These defaults are overwritten in initViews by intent extras that may be null; refreshViews
     * then falls back to empty text or the default unit text.
     */
    private String originalPrice = "";
    private String discountPrice = "";
    private String timeUnit = "每小时";

    /**
     * Only seeds the checkbox; after that, the checkbox state decides what is validated and
     * returned.
     */
    private boolean useDiscount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_price);
        initViews();
        refreshViews();
        bindListeners();
    }

    private void initViews() {
        setupTitleBar(getString(R.string.publish_time_price), this, 0, "", View.GONE);
        originalPrice = getIntent().getStringExtra(Constants.EXTRA_PRICE);
        timeUnit = getIntent().getStringExtra(Constants.EXTRA_TIME_UNIT);
        useDiscount = getIntent().getBooleanExtra(Constants.EXTRA_USE_DISCOUNT, false);
        discountPrice = getIntent().getStringExtra(Constants.EXTRA_DISCOUNT_PRICE);

        priceEditText = (EditText) findView(R.id.et_input_price);
        confirmView = (TextView) findView(R.id.tv_confirm_price);
        descView = (TextView) findView(R.id.tv_price_desc);

        discountCheckBox = (CheckBox) findView(R.id.cb_use_discount);
        discountLayout = (RelativeLayout) findView(R.id.rl_use_discount);
        discountEditText = (EditText) findView(R.id.et_discount_price);
        discountDescView = (TextView) findView(R.id.tv_discount_desc);

        // Opens the keyboard on the price field as the page appears.
        CommonUtils.showKeyboard(priceEditText, this);
    }

    private void refreshViews() {
        LogUtils.log("价格：：" + originalPrice);
        priceEditText.setText(TextUtils.isEmpty(originalPrice) ? "" : originalPrice);
        // The cursor goes to the end of the trimmed text, which is always within the text's
        // length.
        priceEditText.setSelection(priceEditText.getText().toString().trim().length());

        discountEditText.setText(TextUtils.isEmpty(discountPrice) ? "" : discountPrice);
        discountEditText.setSelection(discountEditText.getText().toString().trim().length());

        descView.setText(TextUtils.isEmpty(timeUnit) ? "每小时" : timeUnit);

        // The same unit label is shown beside both the price and the discount fields.
        discountDescView.setText(TextUtils.isEmpty(timeUnit) ? "每小时" : timeUnit);
        if (useDiscount) {
            discountCheckBox.setChecked(true);
        } else {
            discountCheckBox.setChecked(false);
        }
        if (discountCheckBox.isChecked()) {
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);

        discountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.log("选中未选中：" + isChecked);
                discountCheckBox.setChecked(isChecked);
                // Keeps the discount section visible only while the box is checked.
                if (isChecked) {
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back hides both keyboards and closes without calling setResult.
            case R.id.iv_back:
                CommonUtils.hideKeyboard(priceEditText, this);
                CommonUtils.hideKeyboard(discountEditText, this);
                closePage(this);
                break;
            case R.id.tv_confirm_price:
                CommonUtils.hideKeyboard(priceEditText, this);
                CommonUtils.hideKeyboard(discountEditText, this);
                // Checks run in order: price present, price at least 1, then, only when discount
                // is checked, discount present, at least 1 and not above the price. Price "10"
                // with discount "12" fails as 10 < 12. "10" with "10" passes. "." parses to 0 and
                // is rejected as below 1.
                if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.publish_time_price_tip));
                } else {
                    LogUtils.log("原价为：" + parsePrice(priceEditText.getText().toString().trim()));
                    if (parsePrice(priceEditText.getText().toString().trim()) < 1) {
                        ToastUtil.showToast("价格不能少于1元~");
                    } else {
                        if (discountCheckBox.isChecked()) {
                            if (TextUtils.isEmpty(discountEditText.getText().toString().trim())) {
                                ToastUtil.showToast(getString(R.string.use_discount_price_tip));
                                return;
                            }
                            if(parsePrice(discountEditText.getText().toString().trim())<1){
                                ToastUtil.showToast("价格不能少于1元~");
                                return;
                            }
                            if (parsePrice(priceEditText.getText().toString().trim()) < parsePrice(discountEditText.getText().toString().trim())) {
                                ToastUtil.showToast("原价不能小于优惠价格哦~");
                                return;
                            }
                        }
                        // Values are returned as the trimmed strings, not the parsed numbers.
                        Intent intent = getIntent();
                        intent.putExtra(Constants.EXTRA_PRICE, priceEditText.getText().toString().trim());
                        intent.putExtra(Constants.EXTRA_USE_DISCOUNT, discountCheckBox.isChecked());
                        if (discountCheckBox.isChecked()) {
                            intent.putExtra(Constants.EXTRA_DISCOUNT_PRICE, discountEditText.getText().toString().trim());
                        } else {
                            // An empty string rather than the previous discount is sent when the
                            // box is unchecked, so an earlier discount value is not carried back.
                            intent.putExtra(Constants.EXTRA_DISCOUNT_PRICE, "");
                        }
                        setResult(RESULT_CANCELED, intent);
                        closePage(this);
                    }
                }
                break;
        }
    }

    /**
     * Unparseable text yields 0, so bad input fails the "less than 1" checks instead of throwing.
     */
    private double parsePrice(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both keyboards are hidden again here, since the page can close by paths other than the
        // two buttons.
        CommonUtils.hideKeyboard(priceEditText, this);
        CommonUtils.hideKeyboard(discountEditText, this);
    }
}
