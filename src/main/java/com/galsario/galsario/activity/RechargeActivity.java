/*
 * Lets the user pick a recharge amount, either from a grid of six preset amounts or by typing one,
 * and opens ConfirmPayActivity with the chosen name and price. Presets and typed text are kept
 * mutually exclusive: a tap checks one preset and clears the field, while typing unchecks every
 * preset. An empty field with no recent tap falls back to the first preset. The presetChosen flag
 * carries the difference between these cases from the grid listener to the text watcher. The pay
 * button reads whichever source is active and rejects typed amounts below 1.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.RechargeAdapter;
import com.galsario.galsario.model.RechargeItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {
    private ExpandableHeightGridView rechargeGridView;
    private EditText amountEdit;
    private List<RechargeItem> rechargeItems;
    private RechargeAdapter rechargeAdapter;
    private TextView rightNowPayView;
    /**
     * True from a grid tap until the user types. It lets the text watcher tell a field emptied by
     * a tap, which keeps the tapped preset, from one the user emptied, which falls back to the
     * first preset.
     */
    private boolean presetChosen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        // Order matters: initViews creates the list, adapter and field this call uses. Presets are
        // loaded before listeners attach, so the field clearing in selectFirstItem does not run
        // the text watcher.
        initRechargeItems();
        initListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.recharge), this, 0, "", 8);
        rechargeItems = new ArrayList<>();
        amountEdit = (EditText) findViewCompat(R.id.et_recharge_money);
        rechargeGridView = (ExpandableHeightGridView) findViewCompat(R.id.gv_recharge);
        rechargeAdapter = new RechargeAdapter(this, rechargeItems);
        rechargeGridView.setAdapter(rechargeAdapter);
        rightNowPayView = (TextView) findViewCompat(R.id.tv_right_now_pay);
    }

    /**
     * 展示充值档位
     */
    private void initRechargeItems() {
        rechargeItems.clear();
        rechargeItems.add(new RechargeItem(30.00d, 30.00d, false));
        rechargeItems.add(new RechargeItem(50.00d, 50.00d, false));
        rechargeItems.add(new RechargeItem(100.00d, 100.00d, false));
        rechargeItems.add(new RechargeItem(200.00d, 200.00d, false));
        rechargeItems.add(new RechargeItem(300.00d, 300.00d, false));
        rechargeItems.add(new RechargeItem(500.00d, 500.00d, false));
        selectFirstItem();
        // Needed because the adapter holds the same list object that was just refilled in place.
        rechargeAdapter.notifyDataSetChanged();
    }

    /**
     * 默认选中第一个，并清空输入的金额
     */
    private void selectFirstItem() {
        for (int i = 0; i < rechargeItems.size(); i++) {
            if (i == 0) {
                rechargeItems.get(i).isRechargeChecked = true;
            } else {
                rechargeItems.get(i).isRechargeChecked = false;
            }
        }
        // Clears any typed amount so the pay button reads the checked preset rather than the
        // field.
        amountEdit.setText("");
    }

    private void initListeners() {
        rechargeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AndroidUtils.hideSoftKeyboard(amountEdit, RechargeActivity.this);
                for (int i = 0; i < rechargeItems.size(); i++) {
                    if (i == position) {
                        rechargeItems.get(i).isRechargeChecked = true;
                    } else {
                        rechargeItems.get(i).isRechargeChecked = false;
                    }
                }
                // Set before the field is cleared below, so the watcher's empty-text branch leaves
                // the tapped item checked instead of re-checking the first one.
                presetChosen = true;
                rechargeAdapter.notifyDataSetChanged();
                amountEdit.setText("");
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: tap 100, type 5 (all unchecked, flag cleared), delete the 5: the field
                // is empty with the flag false, so the 30 preset becomes checked again.
                if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                    if (!presetChosen) {
                        for (int i = 0; i < rechargeItems.size(); i++) {
                            if (i == 0) {
                                rechargeItems.get(i).isRechargeChecked = true;
                            } else {
                                rechargeItems.get(i).isRechargeChecked = false;
                            }
                        }
                    }
                } else {
                    // A typed amount deselects every preset, so the pay button uses the field's
                    // value.
                    for (int i = 0; i < rechargeItems.size(); i++) {
                        rechargeItems.get(i).isRechargeChecked = false;
                    }
                    presetChosen = false;
                }
                rechargeAdapter.notifyDataSetChanged();
                // formatAmountInput may call setText, which runs this watcher again with the
                // corrected text. The nested pass finds nothing left to fix, so it stops.
                if (formatAmountInput(s)) return;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rightNowPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 立即充值
                 */
                String goodsName = "";
                Double goodsPrice = 0.00d;
                // An empty field means a preset is used. If none were checked, the price would
                // stay 0.00 and the name empty.
                if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                    for (int i = 0; i < rechargeItems.size(); i++) {
                        if (rechargeItems.get(i).isRechargeChecked) {
                            goodsPrice = rechargeItems.get(i).rechargeRmbPrice;
                            goodsName = AndroidUtils.formatTwoDecimals(rechargeItems.get(i).rechargeUnitPrice + "") + getString(R.string.currency_unit_yuan) + getString(R.string.recharge);
                        }
                    }
                } else {
                    // Example: "0.5" parses to 0.5, below 1, so a toast is shown and no page
                    // opens. "12.5" passes, and its name is formatTwoDecimals("12.5") plus the
                    // currency unit and recharge label.
                    goodsPrice = Double.parseDouble(amountEdit.getText().toString().trim());
                    if (goodsPrice < 1) {
                        ToastUtils.showShortToast("充值金额不能少于1元~");
                        return;
                    }
                    goodsName = AndroidUtils.formatTwoDecimals(goodsPrice + "") + getString(R.string.currency_unit_yuan) + getString(R.string.recharge);
                }
                Logger.printInfo("充值类型：" + goodsName + ";价格：" + goodsPrice);
                //跳转到确认支付页面
                Intent intent = new Intent(RechargeActivity.this, ConfirmPayActivity.class);
                intent.putExtra("is_from_page", 3);
                intent.putExtra(AppConstants.PAY_NAME_KEY, goodsName);
                intent.putExtra(AppConstants.PAY_PRICE_KEY, goodsPrice);
                startActivityWithAnim(RechargeActivity.this, intent);
            }
        });
    }

    /**
     * 格式化金额
     */
    private boolean formatAmountInput(CharSequence s) {
        if (s.toString().contains(".")) {
            // Keeps at most two digits after the dot: "12.345" has 6-1-2 = 3 decimals, so it
            // becomes "12.34" with the cursor at the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                amountEdit.setText(s);
                amountEdit.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            amountEdit.setText(s);
            amountEdit.setSelection(2);
        }

        // Rejects a leading zero not followed by a dot: "05" becomes "0", while "0.5" is kept.
        // Only this case returns true.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                amountEdit.setText(s.subSequence(0, 1));
                amountEdit.setSelection(1);
                return true;
            }
        }
        return false;
    }
}
