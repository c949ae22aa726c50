/*
 * A bottom sheet holding a number picker over the twelve month labels, which reports the chosen
 * label to an OnMonthSelectListener. The two-argument constructor stores a preselected label, and
 * initPicker turns it into a picker index when onCreate runs. Cancel dismisses the dialog. Confirm
 * only passes the picker's current label to the listener and leaves the dialog open.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.NumberPickerView;

public class MonthPickerDialog extends Dialog {

    private NumberPickerView pickerMonth;
    private TextView tvCancel, tvConfirm;
    private Context context;

    /**
     * Picker values run from 0 to 11 and serve as indices into this array.
     */
    String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    /**
     * 选择回调
     */
    public interface OnMonthSelectListener {
        void onMonthSelected(String month);
    }

    private OnMonthSelectListener listener;

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.listener = listener;
    }

    protected MonthPickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MonthPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MonthPickerDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * Set after this(context) returns but before onCreate, which runs at the first show, so
     * initPicker sees the value.
     */
    private String selectedMonth;

    public MonthPickerDialog(Context context, String month) {
        this(context);
        this.selectedMonth = month;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_picker);
        initViews();
        initPicker();
        bindListeners();
    }

    private void initViews() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        pickerMonth = (NumberPickerView) findViewById(R.id.number_picker);

    }


    private void initPicker() {
        pickerMonth.setDisplayedValues(months);
        pickerMonth.setMinValue(0);
        pickerMonth.setMaxValue(months.length - 1);
        if (!TextUtils.isEmpty(selectedMonth)) {
            // Takes the number before "月" and turns it into a zero-based index: "3月" splits to
            // "3", giving index 2. A non-numeric prefix makes parseInt throw
            // NumberFormatException, and a null or empty value leaves the picker at its default.
            int monthIndex = Integer.parseInt(selectedMonth.split("月")[0]) - 1;
            pickerMonth.setValue(monthIndex);
        }
    }


    private void bindListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthPickerDialog.this.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no listener is set, and the dialog stays open in both
                // cases.
                if (listener != null) {
                    Logger.printInfo("当前的月份：" + pickerMonth.getContentByCurrValue());
                    listener.onMonthSelected(pickerMonth.getContentByCurrValue());
                }
            }
        });
    }


    @Override
    public void show() {
        super.show();
        // Applied again after super.show() so the sheet is bottom-anchored, full width (-1 is
        // MATCH_PARENT) and content height (-2 is WRAP_CONTENT), with decor padding cleared.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
