/*
 * Lets the user pick a start hour within a time window and a count of rounds ("局") or hours
 * ("小时"), then returns both to the caller. onCreate reads the incoming values, computes the window
 * from dayType and the current clock, and sets both displays and button states. Only after that
 * does it attach listeners, so the initial radio check does not fire the change handler. Two
 * steppers share one pattern: a current value (changedTime, selectedValue) bounded by a minimum
 * and maximum, with plus and minus buttons disabled at the bounds after each step. Save writes the
 * time, its display text, the type and the count onto the launching Intent and finishes.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;

public class SetAnchorPublishTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView dateAddButton, dateReduceButton, typeAddButton, typeReduceButton;
    private RadioGroup typeGroup;
    private RadioButton partRadio, hourRadio;
    private TextView saveButton, typeSelectText, tipText;
    private LinearLayout timeLayout;
    /**
     * minTime and maxTime bound the hour stepper and changedTime is its current value. minValue,
     * maxValue and selectedValue do the same for the count. originalValue and originalTime hold
     * the incoming values, where 0 means none was given.
     */
    private long minTime, maxTime, changedTime, selectedValue, minValue, maxValue, baseTime, lateLimit, originalValue,
            originalTime = 0, initialMax, initialMin;
    /**
     * currentHour is captured once when the activity is built, so the window uses the hour at
     * creation, not the hour at save. rbTodayId is only written to the log.
     */
    private int rbTodayId = R.id.rb_today, currentHour = AndroidUtils.getCurrentHour();
    private int selectedTypeId = R.id.rb_part;
    private TextView dateText;
    private TextView typeValueText;
    private String dayType;
    /**
     * When 1, the type and count section is hidden (see initViews), though save still writes the
     * type and count.
     */
    private int fromPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_anchor_publish_time);
        initViews();
        initValues();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.start_time), this, 0, "", View.GONE);
        dateReduceButton = (ImageView) findViewCompat(R.id.iv_date_reduce);
        dateAddButton = (ImageView) findViewCompat(R.id.iv_date_add);
        dateText = (TextView) findViewCompat(R.id.tv_select_date_time);
        typeSelectText = (TextView) findViewCompat(R.id.tv_select_type);
        typeGroup = (RadioGroup) findViewCompat(R.id.rg_type);
        partRadio = (RadioButton) findViewCompat(R.id.rb_part);
        hourRadio = (RadioButton) findViewCompat(R.id.rb_hour);
        tipText = (TextView) findViewCompat(R.id.tv_game_time_tip);
        timeLayout = (LinearLayout) findViewCompat(R.id.ll_select_time);
        typeReduceButton = (ImageView) findViewCompat(R.id.iv_type_reduce);
        typeValueText = (TextView) findViewCompat(R.id.tv_type_select_time);
        typeAddButton = (ImageView) findViewCompat(R.id.iv_type_add);
        saveButton = (TextView) findViewCompat(R.id.tv_save_game_time);
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        dayType = getIntent().getStringExtra(AppConstants.PUBLISH_TIME_DATE_KEY);
        // typeGroup.check runs here before bindListeners attaches the change listener, so it does
        // not reset selectedValue to the minimum.
        selectTypeFromText(getIntent().getStringExtra(AppConstants.PUBLISH_TIME_TYPE_KEY));
        originalValue = getIntent().getLongExtra(AppConstants.PUBLISH_TIME_PART_KEY, 0);
        originalTime = getIntent().getLongExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, 0);
        Logger.printInfo("变化的时间为：" + originalTime);
        if (fromPage == 1) {
            typeSelectText.setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            typeSelectText.setVisibility(View.VISIBLE);
            typeGroup.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or "局" value selects rounds and "小时" selects hours. Any other text leaves
     * selectedTypeId at its current value, which is rb_part unless changed earlier.
     */
    private void selectTypeFromText(String typeText) {
        if (TextUtils.isEmpty(typeText)) {
            selectedTypeId = R.id.rb_part;
        } else if (typeText.equals("局")) {
            selectedTypeId = R.id.rb_part;
        } else if (typeText.equals("小时")) {
            selectedTypeId = R.id.rb_hour;
        }
        typeGroup.check(selectedTypeId);
    }

    /**
     * Order matters: the range must exist before refreshDateText falls back to minTime, and the
     * type bounds must be set before updateCountText falls back to minValue. Both
     * button states are computed last from those values.
     */
    private void initValues() {
        computeTimeRange();//计算出当前的时间范围
        refreshDateText();//刷新日期
        initDateButtons();
        if (selectedTypeId == R.id.rb_part) {
            selectPartType();
        } else if (selectedTypeId == R.id.rb_hour) {
            selectHourType();
        }
        updateCountText();
        updateDateButtons2();
    }

    /**
     * Sets the count buttons from selectedValue against minValue and maxValue. With no incoming
     * value the count equals the minimum, so minus is off and plus is on unless the range is
     * empty. Example: rounds with originalValue 20 gives 20 > 1 and not < 20, so minus is on and
     * plus is off.
     */
    private void updateDateButtons2() {
        if (originalValue == 0) {
            if (minValue >= maxValue) {
                typeReduceButton.setEnabled(false);
                typeAddButton.setEnabled(false);
            } else {
                typeReduceButton.setEnabled(false);
                typeAddButton.setEnabled(true);
            }
        } else {
            if (selectedValue > minValue) {
                if (selectedValue < maxValue) {
                    typeReduceButton.setEnabled(true);
                    typeAddButton.setEnabled(true);
                } else {
                    typeReduceButton.setEnabled(true);
                    typeAddButton.setEnabled(false);
                }
            } else if (selectedValue < minValue) {
                if (selectedValue < maxValue) {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(true);
                } else {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(false);
                }
            } else {
                if (selectedValue >= maxValue) {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(false);
                } else {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Starts the count at the incoming value, or at the type's minimum when none was given. The
     * incoming value is not clamped to the current type's range.
     */
    private void updateCountText() {
        if (originalValue == 0) {
            selectedValue = minValue;
        } else {
            selectedValue = originalValue;
        }
        try {
            // The long goes through a string to int; a value outside int range throws
            // NumberFormatException, which is caught, leaving the text unchanged.
            typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hour mode allows counts from 1 to 8.
     */
    private void selectHourType() {
        Logger.printInfo("小时选中");
        minValue = 1;
        initialMax = 1;
        maxValue = 8;
        initialMin = 8;
    }

    /**
     * Round mode allows counts from 1 to 20.
     */
    private void selectPartType() {
        Logger.printInfo("局数选中");
        minValue = 1;
        initialMax = 1;
        maxValue = 20;
        initialMin = 20;
    }

    /**
     * Same decision table as the count buttons, applied to changedTime against minTime and
     * maxTime. refreshDateText must run first so changedTime is set.
     */
    private void initDateButtons() {
        if (originalTime == 0) {
            if (minTime >= maxTime) {
                dateReduceButton.setEnabled(false);
                dateAddButton.setEnabled(false);
            } else {
                dateReduceButton.setEnabled(false);
                dateAddButton.setEnabled(true);
            }
        } else {
            Logger.printInfo("当前初始的时间为：" + minTime + ",选中时间为：" + maxTime + ",变化时间为：" + changedTime);
            if (changedTime > minTime) {
                if (changedTime < maxTime) {
                    dateReduceButton.setEnabled(true);
                    dateAddButton.setEnabled(true);
                } else {
                    dateReduceButton.setEnabled(true);
                    dateAddButton.setEnabled(false);
                }
            } else if (changedTime < minTime) {
                if (changedTime < maxTime) {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(true);
                } else {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(false);
                }
            } else {
                if (changedTime >= maxTime) {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(false);
                } else {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(true);
                }
            }
        }

    }

    /**
     * dayType must be non-null and should be one of the four exact strings below. If it matches
     * none, all range fields keep their previous values, which are 0 on first use.
     */
    private void computeTimeRange() {
        if (dayType.equals("今天 白天")) {
            // Up to minute 30 the start is built from the clock one hour ahead, otherwise two
            // hours ahead, with ":00" appended before parsing. For example, at 14:20 the start
            // comes from 15:20, and at 14:40 from 16:40.
            if (AndroidUtils.getCurrentMinute() <= 30) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + (60 * 60 * 1000)) + ":00");
            } else {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + (2 * 60 * 60 * 1000)) + ":00");
            }
            baseTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
            // 39600000 ms is 11 hours and 43200000 ms is 12, so the daytime window ends at 17:00
            // and lateLimit at 18:00.
            maxTime = baseTime + 39600000L;
            lateLimit = baseTime + 43200000L;
        } else if (dayType.equals("今天 晚上")) {
            // Between 06:00 and 18:00 the evening starts at today's 18:00. Otherwise the next-hour
            // rule used for daytime applies.
            if (currentHour >= 6 && currentHour < 18) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
                Logger.printInfo("白天时候发布晚上的1=" + minTime);
            } else {
                if (AndroidUtils.getCurrentMinute() <= 30) {
                    Logger.printInfo("晚上发布晚上的1");
                    minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + (60 * 60 * 1000)) + ":00");
                } else {
                    minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + (2 * 60 * 60 * 1000)) + ":00");
                    Logger.printInfo("晚上发布晚上的2");
                }
            }
            baseTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
            // Before 06:00 the base moves back one day. At 02:00, for example, baseTime is
            // yesterday's 18:00 and maxTime is today's 05:00.
            if (currentHour < 6) {
                baseTime -= 24L * 60 * 60 * 1000;
            }
            maxTime = baseTime + 39600000L;
            lateLimit = baseTime + 43200000L;
        } else if (dayType.equals("明天 白天")) {
            // Before 06:00 today's 06:00 is used; otherwise 24 hours are added. 86,400,000 fits in
            // an int, so the int product does not overflow.
            if (currentHour >= 0 && currentHour < 6) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
                baseTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
            } else {
                minTime = (AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00")) + (24 * 60 * 60 * 1000);
                baseTime = (AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00")) + (24 * 60 * 60 * 1000);
            }
            maxTime = baseTime + 39600000L;
            lateLimit = baseTime + 43200000L;
        } else if (dayType.equals("明天 晚上")) {
            // Same rule as the daytime case, anchored at 18:00.
            if (currentHour >= 0 && currentHour < 6) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
                baseTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
            } else {
                minTime = (AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00")) + (24 * 60 * 60 * 1000);
                baseTime = (AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00")) + (24 * 60 * 60 * 1000);
            }
            maxTime = baseTime + 39600000L;
            lateLimit = baseTime + 43200000L;
        }
    }

    /**
     * The displayed time starts at the incoming time, or at minTime when none was given; the
     * incoming time is not clamped to the window.
     */
    private void refreshDateText() {
        if (originalTime == 0) {
            changedTime = minTime;
        } else {
            changedTime = originalTime;
        }
        Logger.printInfo("变化的时间3：" + originalTime);
        Logger.printInfo("变化的时间4：" + minTime);
        Logger.printInfo("变化的时间5：" + changedTime);
        dateText.setText(AndroidUtils.formatHourMinute(changedTime));
    }

    private void bindListeners() {
        // Switching type loads the new bounds and resets the count to the new minimum (1 for both
        // types), discarding the previous count.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_part:
                        selectPartType();
                        break;
                    case R.id.rb_hour:
                        selectHourType();
                        break;
                }
                selectedTypeId = checkedId;
                selectedValue = minValue;
                updateTypeButtons();
                try {
                    typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dateReduceButton.setOnClickListener(this);
        dateAddButton.setOnClickListener(this);
        typeReduceButton.setOnClickListener(this);
        typeAddButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date_reduce:
                // Each press moves the time by one hour. There is no bound check here; the range
                // holds only because updateDateButtons disables the button once a bound is
                // reached.
                changedTime -= 60 * 60 * 1000;
                dateText.setText(AndroidUtils.formatHourMinute(changedTime));
                updateDateButtons();
                break;
            case R.id.iv_date_add:
                changedTime += 60 * 60 * 1000;
                dateText.setText(AndroidUtils.formatHourMinute(changedTime));
                updateDateButtons();
                break;
            case R.id.iv_type_reduce:
                // The count likewise relies on updateTypeButtons to stop at minValue and maxValue.
                selectedValue -= 1;
                try {
                    typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateTypeButtons();
                break;
            case R.id.iv_type_add:
                selectedValue += 1;
                try {
                    typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateTypeButtons();
                break;
            // The extras written are the time in milliseconds, the displayed text, the type word,
            // and the count as a long.
            case R.id.tv_save_game_time:
                Logger.printInfo("当前选中的是2：" + rbTodayId);
                Intent intent = getIntent();
                intent.putExtra(AppConstants.PUBLISH_TIME_CHANGE_KEY, changedTime);
                intent.putExtra(AppConstants.PUBLISH_TIME_SELECT_KEY, dateText.getText().toString().trim());
                if (selectedTypeId == R.id.rb_part) {
                    intent.putExtra(AppConstants.PUBLISH_TIME_TYPE_KEY, "局");
                } else if (selectedTypeId == R.id.rb_hour) {
                    intent.putExtra(AppConstants.PUBLISH_TIME_TYPE_KEY, "小时");
                }
                intent.putExtra(AppConstants.PUBLISH_TIME_PART_KEY, selectedValue);
                // The launching Intent carries the extras back, with the result code
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                finishWithAnim(SetAnchorPublishTimeActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Example for a daytime window from 15:00 to 17:00: from 15:00, pressing add once gives 16:00
     * and both buttons are on; pressing again gives 17:00 and add turns off.
     */
    private void updateDateButtons() {
        if (changedTime >= maxTime) {
            dateAddButton.setEnabled(false);
        } else {
            dateAddButton.setEnabled(true);
        }
        if (changedTime <= minTime) {
            dateReduceButton.setEnabled(false);
        } else {
            dateReduceButton.setEnabled(true);
        }
    }

    /**
     * With hours at 8 (the maximum), plus is off and minus is on; at 1, minus is off.
     */
    private void updateTypeButtons() {
        if (selectedValue >= maxValue) {
            typeAddButton.setEnabled(false);
        } else {
            typeAddButton.setEnabled(true);
        }
        if (selectedValue <= minValue) {
            typeReduceButton.setEnabled(false);
        } else {
            typeReduceButton.setEnabled(true);
        }
    }

    /**
     * Acts only in hour mode: reloads the 1 to 8 bounds, sets the count to 1, and refreshes the
     * buttons and text.
     */
    private void resetHourValue() {
        if (selectedTypeId == R.id.rb_hour) {
            selectHourType();
            selectedValue = minValue;
            updateTypeButtons();
            try {
                typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as resetHourValue, with the same result.
     */
    private void restoreHourValue() {
        if (selectedTypeId == R.id.rb_hour) {
            selectHourType();
            selectedValue = minValue;
            updateTypeButtons();
            try {
                typeValueText.setText(AndroidUtils.padZero(Integer.parseInt(selectedValue + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
