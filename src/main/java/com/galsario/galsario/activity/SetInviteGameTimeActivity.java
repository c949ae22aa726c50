/*
 * Lets the user pick a start hour for today or tomorrow and a count of either rounds (局) or hours
 * (小时), then hands the choice back through the launching intent. onCreate first restores earlier
 * choices from intent extras. initValues then derives the selectable time window and count range
 * from them. Listeners are attached only after that, so the restoring check() calls fire no
 * callbacks. minTime, maxTime, dayEnd and selectedTime are shared by the date and count logic: in
 * hour mode the count limit depends on the hours left before midnight, so every day change or time
 * step recomputes it.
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
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;

/**
 * 设置发单时间
 */

public class SetInviteGameTimeActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup dateGroup;

    private RadioButton todayRadio;

    private RadioButton tomorrowRadio;

    private ImageView dateReduceButton;

    private TextView timeText;

    private ImageView dateAddButton;

    private TextView typeLabel;

    private RadioGroup typeGroup;

    private RadioButton partRadio;

    private RadioButton hourRadio;

    private TextView gameTimeTip;

    private LinearLayout timeLayout;

    private ImageView typeReduceButton;

    private TextView typeTimeText;

    private ImageView typeAddButton;

    private TextView saveButton;

    /**
     * Earliest selectable start in epoch milliseconds: the next usable whole hour today, or
     * midnight when tomorrow is chosen.
     */
    private long minTime;

    /**
     * Latest selectable start, 23:00 of the chosen day (dayStart plus 23 hours).
     */
    private long maxTime;

    /**
     * Currently shown start time, moved in one-hour steps by the date buttons.
     */
    private long selectedTime;

    /**
     * Start time passed in from a previous visit; 0 means none, and selectedTime then starts at
     * minTime.
     */
    private long extraTime = 0;

    /**
     * Count passed in from a previous visit; 0 means none, so the count starts at minCount.
     */
    private long extraCount = 0;

    private int selectedDateId = R.id.rb_today;

    private int selectedTypeId = R.id.rb_part;

    /**
     * Bounds for selectedCount: rounds allow 1 to 20, and hours allow 1 up to the whole hours left
     * before dayEnd, at most 8.
     */
    private long minCount;

    private long maxCount;

    private long selectedCount;

    private long initialCount;

    private long defaultMaxCount;

    /**
     * Midnight at the start of the chosen day; dayEnd is 24 hours later and limits hour mode.
     */
    private long dayStart;

    private long dayEnd;

    /**
     * Caller mode from the "is_from_page" extra: 1 hides the type and count controls, 2 hides only
     * the type selector, and any other value shows all of them.
     */
    private int fromPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_invite_game_time);
        initViews();          //初始化组件并赋值

        initValues();        //选项选择后变化的时间
        // Registered after initViews and initValues, so the check() calls made while restoring do
        // not trigger the listeners.
        setupListeners();               //设置回掉
    }

    /**
     * 初始化组件并赋值
     */
    private void initViews() {
        setupToolbar(getString(R.string.start_time), this, 0, "", View.GONE);
        dateGroup = findViewCompat(R.id.rg_date);
        todayRadio = findViewCompat(R.id.rb_today);
        tomorrowRadio = findViewCompat(R.id.rb_tomorrow);
        dateReduceButton = findViewCompat(R.id.iv_date_reduce);
        timeText = findViewCompat(R.id.tv_select_date_time);
        dateAddButton = findViewCompat(R.id.iv_date_add);
        typeLabel = findViewCompat(R.id.tv_select_type);
        typeGroup = findViewCompat(R.id.rg_type);
        partRadio = findViewCompat(R.id.rb_part);
        hourRadio = findViewCompat(R.id.rb_hour);
        gameTimeTip = findViewCompat(R.id.tv_game_time_tip);
        timeLayout = findViewCompat(R.id.ll_select_time);
        typeReduceButton = findViewCompat(R.id.iv_type_reduce);
        typeTimeText = findViewCompat(R.id.tv_type_select_time);
        typeAddButton = findViewCompat(R.id.iv_type_add);
        saveButton = findViewCompat(R.id.tv_save_game_time);
        fromPage = getIntent().getIntExtra("is_from_page", 0);

        //获取选择的种类
        String type = getIntent().getStringExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY);
        restoreSelectedType(type);
        // Read separately from the type; updateCountText shows this count as given, without
        // clamping it to the restored mode's range.
        extraCount = getIntent().getLongExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, 0);

        //获取选中的日期
        String date = getIntent().getStringExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY);
        restoreSelectedDate(date);
        // A previously chosen start in milliseconds, later restored by resolveSelectedTime; it is
        // not compared with the day's window here.
        extraTime = getIntent().getLongExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, 0);
        Logger.printInfo("变化的时间为2：" + extraTime);

        if (fromPage == 1) {
            typeLabel.setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            gameTimeTip.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else if (fromPage == 2) {
            typeLabel.setVisibility(View.GONE);
            typeGroup.setVisibility(View.GONE);
            gameTimeTip.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLabel.setVisibility(View.VISIBLE);
            typeGroup.setVisibility(View.VISIBLE);
            gameTimeTip.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the saved label back to a radio id: empty or "局" selects rounds, "小时" selects hours,
     * and any other text keeps the current selectedTypeId.
     */
    private void restoreSelectedType(String type) {
        if (TextUtils.isEmpty(type)) {
            selectedTypeId = R.id.rb_part;
        } else {
            if (type.equals("局")) {
                selectedTypeId = R.id.rb_part;
            } else if (type.equals("小时")) {
                selectedTypeId = R.id.rb_hour;
            }
        }
        typeGroup.check(selectedTypeId);
    }

    /**
     * With no saved label, tomorrow is preselected and today is disabled from 22:30 on. A saved
     * "今天" or "明天" selects that day and re-enables today. Any other text keeps the current
     * selectedDateId.
     */
    private void restoreSelectedDate(String date) {
        if (TextUtils.isEmpty(date)) {
            if (isBefore2230()) {
                selectedDateId = R.id.rb_today;
                todayRadio.setEnabled(true);
            } else {
                selectedDateId = R.id.rb_tomorrow;
                todayRadio.setEnabled(false);
            }
        } else {
            todayRadio.setEnabled(true);
            if (date.equals("今天")) {
                selectedDateId = R.id.rb_today;
            } else if (date.equals("明天")) {
                selectedDateId = R.id.rb_tomorrow;
            }
        }
        dateGroup.check(selectedDateId);
    }

    /**
     * 在22:30之前判断
     *
     * @return 当前是否在22:30之前
     */
    private boolean isBefore2230() {
        // True from 00:00 through 22:29. Today is offered only while this holds: at 22:31
        // setupTodayRange would compute a minTime of 00:00 on the next day, beyond today's 23:00
        // maxTime.
        if (AndroidUtils.getCurrentHour() >= 0 && (AndroidUtils.getCurrentHour() < 22 || (AndroidUtils.getCurrentHour() == 22 && AndroidUtils.getCurrentMinute() < 30))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选项选择后变化的时间
     */
    private void initValues() {
        // Order matters: the range sets minTime, maxTime and dayEnd; resolveSelectedTime needs
        // minTime; the date buttons need selectedTime; setupHourMode needs selectedTime and
        // dayEnd; and the count text needs minCount.
        if (selectedDateId == R.id.rb_today) {
            setupTodayRange();
        } else if (selectedDateId == R.id.rb_tomorrow) {
            setupTomorrowRange();
        }
        resolveSelectedTime();
        refreshDateButtons();
        //刷新局和小时的显示
        if (selectedTypeId == R.id.rb_part) {
            setupPartMode();
        } else if (selectedTypeId == R.id.rb_hour) {
            setupHourMode();
        }
        updateCountText();
        initCountButtons();
    }

    /**
     * Sets the count stepper states for the restored count. In every case it gives the same result
     * as updateCountButtons: reduce is on only above minCount, and add only below maxCount. For
     * example, hour mode with a saved count of 8 and a maxCount of 3 enables reduce and disables
     * add.
     */
    private void initCountButtons() {
        if (extraCount == 0) {
            if (minCount >= maxCount) {
                typeReduceButton.setEnabled(false);
                typeAddButton.setEnabled(false);
            } else {
                typeReduceButton.setEnabled(false);
                typeAddButton.setEnabled(true);
            }
        } else {
            if (selectedCount > minCount) {
                if (selectedCount < maxCount) {
                    typeReduceButton.setEnabled(true);
                    typeAddButton.setEnabled(true);
                } else {
                    typeReduceButton.setEnabled(true);
                    typeAddButton.setEnabled(false);
                }
            } else if (selectedCount < minCount) {
                if (selectedCount < maxCount) {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(true);
                } else {
                    typeReduceButton.setEnabled(false);
                    typeAddButton.setEnabled(false);
                }
            } else {
                if (selectedCount >= maxCount) {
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
     * Starts the count at the saved value, or at minCount when none was passed in.
     */
    private void updateCountText() {
        if (extraCount == 0) {
            selectedCount = minCount;
        } else {
            selectedCount = extraCount;
        }
        try {
            // The long goes through a string into an int for padZero; a value outside int range
            // throws NumberFormatException, which is caught and leaves the previous text.
            typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupHourMode() {
        Logger.printInfo("小时选中");
        minCount = 1;
        initialCount = 1;
        maxCount = 8;
        defaultMaxCount = 8;
        //计算当前距离24:00000的总额
        long hourLimit = (dayEnd - selectedTime) / 3600 / 1000;
        Logger.printInfo("小时能选的区间为：" + hourLimit);

        if (hourLimit >= 8) {
            maxCount = 8;
            defaultMaxCount = 8;
        } else {
            maxCount = hourLimit;
            defaultMaxCount = hourLimit;
        }
    }

    /**
     * The round count does not depend on the time of day, so this range is fixed at 1 to 20.
     */
    private void setupPartMode() {
        Logger.printInfo("局数选中");
        minCount = 1;
        initialCount = 1;
        maxCount = 20;
        defaultMaxCount = 20;
    }

    /**
     * Used during setup. Across its cases it matches updateDateButtons: reduce is on only above
     * minTime and add only below maxTime. A restored time outside the window can therefore only be
     * stepped back toward it.
     */
    private void refreshDateButtons() {
        if (extraTime == 0) {
            if (minTime >= maxTime) {
                dateReduceButton.setEnabled(false);
                dateAddButton.setEnabled(false);
            } else {
                dateReduceButton.setEnabled(false);
                dateAddButton.setEnabled(true);
            }
        } else {
            Logger.printInfo("当前初始的时间为：" + minTime + ",选中时间为：" + maxTime + ",变化时间为：" + selectedTime);
            if (selectedTime > minTime) {
                if (selectedTime < maxTime) {
                    dateReduceButton.setEnabled(true);
                    dateAddButton.setEnabled(true);
                } else {
                    dateReduceButton.setEnabled(true);
                    dateAddButton.setEnabled(false);
                }
            } else if (selectedTime < minTime) {
                if (selectedTime < maxTime) {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(true);
                } else {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(false);
                }
            } else {
                if (selectedTime >= maxTime) {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(false);
                } else {
                    dateReduceButton.setEnabled(false);
                    dateAddButton.setEnabled(true);
                }
            }
        }
    }

    private void setupTodayRange() {
        Logger.printInfo("今天选中");

        //如果当前时间<=30分钟，则时间从下一个小时整点开始，否则往下顺延一个小时
        if (AndroidUtils.getCurrentMinute() <= 30) {
            minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 3600000L) + ":00");
        } else {
            minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 7200000L) + ":00");
        }

        //判断当前能选的时间
        dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 00:00");
        // 82800000 ms is 23 hours, so the latest start is 23:00; 86400000 ms is 24 hours, giving
        // the next midnight as dayEnd.
        maxTime = dayStart + 82800000L;
        dayEnd = dayStart + 86400000L;
    }

    private void setupTomorrowRange() {
        Logger.printInfo("明天选中");
        // Tomorrow's first slot is 00:00, one day (86400000 ms) after today's midnight, and its
        // window also ends at 23:00.
        minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 00:00") + 86400000L;
        dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 00:00") + 86400000L;
        maxTime = dayStart + 82800000L;
        dayEnd = dayStart + 86400000L;
    }

    /**
     * Uses the saved start when one was passed in, otherwise the earliest slot, and shows it as
     * hour:minute.
     */
    private void resolveSelectedTime() {
        if (extraTime == 0) {
            selectedTime = minTime;
        } else {
            selectedTime = extraTime;
        }
        Logger.printInfo("变化的时间3：" + extraTime);
        Logger.printInfo("变化的时间4：" + minTime);
        Logger.printInfo("变化的时间5：" + selectedTime);

        timeText.setText(AndroidUtils.formatHourMinute(selectedTime));
    }

    private void setupListeners() {
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // When today is chosen after 22:30, check(rb_tomorrow) re-enters this listener
                // synchronously and sets up tomorrow's range before this call continues. The lines
                // after the switch therefore see tomorrow's values.
                switch (i) {
                    case R.id.rb_today:
                        selectedDateId = R.id.rb_today;
                        if(isBefore2230()){
                            setupTodayRange();
                        }else{
                            ToastUtils.showShortToast(getString(R.string.invite_out_tip));
                            dateGroup.check(R.id.rb_tomorrow);
                        }
                        break;
                    case R.id.rb_tomorrow:
                        Logger.printInfo("选中的是3:" + selectedDateId);
                        selectedDateId = R.id.rb_tomorrow;
                        setupTomorrowRange();
                        break;
                }
                // A day change discards any saved or stepped time and starts at the new day's
                // earliest slot.
                selectedTime = minTime;
                updateDateButtons();
                Logger.printInfo("选中的是4:" + selectedDateId);
                timeText.setText(AndroidUtils.formatHourMinute(selectedTime));

                // In hour mode the count limit depends on selectedTime, so it is recomputed and
                // the count is reset to 1.
                resetHourCountForDate();
            }
        });

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_part:
                        setupPartMode();
                        break;
                    case R.id.rb_hour:
                        setupHourMode();
                        break;
                }
                selectedTypeId = i;
                // Switching modes resets the count to minCount, which is 1 in both modes.
                selectedCount = minCount;
                updateCountButtons();
                try {
                    typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_date_reduce:
                // Moves back one hour. updateDateButtons disables the buttons at minTime and
                // maxTime, which keeps further steps inside the window.
                selectedTime -= 3600000L;
                timeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                updateDateButtons();
                // Moving the start changes the hours left before midnight, so hour mode's limit is
                // recomputed and the count reset.
                resetHourCountAfterStep();
                break;
            case R.id.iv_date_add:
                selectedTime += 3600000L;
                timeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                updateDateButtons();
                resetHourCountAfterStep();
                break;
            case R.id.iv_type_reduce:
                // No bound check here; after each step updateCountButtons disables reduce at
                // minCount and add at maxCount.
                selectedCount -= 1;
                try {
                    typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateCountButtons();
                break;
            case R.id.iv_type_add:
                selectedCount += 1;
                try {
                    typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateCountButtons();
                break;
            case R.id.tv_save_game_time:
                // Checked again on save, because the clock may pass 22:30 while the screen stays
                // open.
                if(selectedDateId ==  R.id.rb_today){
                    Logger.printInfo("当前选中的是1："+selectedDateId);
                    if(!isBefore2230()){
                        ToastUtils.showShortToast(getString(R.string.invite_out_tip));
                        return ;
                    }
                }
                Logger.printInfo("当前选中的是2："+selectedDateId);
                // Extras are written onto the launching intent under the same keys initViews
                // reads, so opening the screen again with this intent restores the date, start,
                // type and count.
                Intent intent = getIntent();
                if (selectedDateId == R.id.rb_tomorrow) {
                    intent.putExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY, "明天");
                } else if (selectedDateId == R.id.rb_today) {
                    intent.putExtra(AppConstants.INVITE_GAME_TIME_DATE_KEY, "今天");
                }
                intent.putExtra(AppConstants.INVITE_GAME_TIME_CHANGE_KEY, selectedTime);
                // The displayed hour:minute string is returned alongside the raw milliseconds.
                intent.putExtra(AppConstants.INVITE_GAME_TIME_SELECT_KEY, timeText.getText().toString().trim());
                if (selectedTypeId == R.id.rb_part) {
                    intent.putExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY, "局");
                } else if (selectedTypeId == R.id.rb_hour) {
                    intent.putExtra(AppConstants.INVITE_GAME_TIME_TYPE_KEY, "小时");
                }
                intent.putExtra(AppConstants.INVITE_GAME_TIME_PART_KEY, selectedCount);
                // Returned with RESULT_CANCELED, so the caller has to read these extras without
                // relying on RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finishWithAnim(this);
                break;
        }
    }

    /**
     * 按钮的状态
     */
    private void updateDateButtons() {
        // Add turns off once selectedTime reaches 23:00 of the chosen day, and reduce once it
        // reaches the earliest slot.
        if (selectedTime >= maxTime) {
            dateAddButton.setEnabled(false);
        } else {
            dateAddButton.setEnabled(true);
        }
        if (selectedTime <= minTime) {
            dateReduceButton.setEnabled(false);
        } else {
            dateReduceButton.setEnabled(true);
        }
    }

    private void updateCountButtons() {
        if (selectedCount >= maxCount) {
            typeAddButton.setEnabled(false);
        } else {
            typeAddButton.setEnabled(true);
        }
        if (selectedCount <= minCount) {
            typeReduceButton.setEnabled(false);
        } else {
            typeReduceButton.setEnabled(true);
        }
    }

    /**
     * Called after a day change. Rounds do not depend on the time, so only hour mode is
     * recomputed.
     */
    private void resetHourCountForDate() {
        if (selectedTypeId == R.id.rb_hour) {
            setupHourMode();
            selectedCount = minCount;
            updateCountButtons();
            try {
                typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after each one-hour step of the start time, with the same hour-mode recomputation as
     * after a day change.
     */
    private void resetHourCountAfterStep() {
        if (selectedTypeId == R.id.rb_hour) {
            setupHourMode();
            selectedCount = minCount;
            updateCountButtons();
            try {
                typeTimeText.setText(AndroidUtils.padZero(Integer.parseInt(selectedCount + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
