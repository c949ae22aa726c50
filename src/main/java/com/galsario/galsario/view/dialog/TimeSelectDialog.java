/*
 * A bottom-anchored dialog that lets the user pick a start hour inside one of four day slots ("今天
 * 白天", "今天 晚上", "明天 白天", "明天 晚上") and a duration of one, two or three hours, then hands the result
 * to a TimeSelectListener. onCreate runs bindViews, initRange and bindListeners in that order.
 * initRange computes the slot bounds minTime, maxTime and endTime and the starting selectedTime,
 * which the reduce and add click handlers then move one hour at a time and check against those
 * bounds. The fields selectedTime, selectedEnd and selectedRadioId are shared by the step
 * handlers, the duration RadioGroup listener and the confirm click, which sends them to the
 * listener with the preview text and endTime. All times are epoch milliseconds, and 3600000 is one
 * hour.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

public class TimeSelectDialog extends Dialog {

    /**
     * Must be set before onCreate, and only the seven-argument constructor sets it, because
     * initRange and both step handlers call equals on it. A value matching none of the four
     * literals leaves the bounds at zero and makes the step buttons do nothing.
     */
    private String daySlot;
    private ImageView reduceButton;
    private ImageView addButton;
    private TextView selectTimeText;
    private RadioButton oneHourRadio;
    private RadioButton twoHourRadio;
    private RadioButton threeHourRadio;
    private TextView previewHourText;
    /**
     * checkRadio copies a preset radio id here, and afterwards the hourGroup listener keeps it in
     * step with the user's choice or a step button re-checking one hour.
     */
    private int selectedRadioId = R.id.rb_one_hour;
    //当前时间
    private int currentHour = AndroidUtils.getCurrentHour();
    /**
     * When 1, bindViews hides the duration label and group, and every preview shows only the start
     * time followed by "开始". Any other value shows a start-end range.
     */
    private int startOnly = 0;
    private RadioGroup hourGroup;
    /**
     * Start time chosen by the user. refreshSelectedTime seeds it with presetTime, or with minTime
     * when presetTime is 0, and the reduce and add handlers then move it by exactly one hour per
     * click.
     */
    private long selectedTime;
    private TextView hourText;
    /**
     * Earliest start allowed in the slot. The reduce button is disabled whenever selectedTime is
     * at or below this value.
     */
    private long minTime;
    /**
     * Anchor of the slot, 06:00 for daytime and 18:00 for evening. maxTime and endTime are both
     * derived from it.
     */
    long dayStart;
    /**
     * Latest start allowed, dayStart plus 11 hours. The add button is disabled whenever
     * selectedTime is at or above it.
     */
    long maxTime;
    /**
     * End of the slot, dayStart plus 12 hours. Whole hours left before it, (endTime -
     * selectedTime) / 3600000, decide which durations can be picked, and the value is also
     * reported on confirm.
     */
    long endTime;
    //已选结束时间
    private long selectedEnd = 0l;
    //预设的时间选择
    private long presetTime = 0l;
    /**
     * If non-empty and not "未选择", updatePreview shows this text verbatim instead of a computed
     * range.
     */
    private String presetText = "";
    /**
     * 0 means no preset duration; otherwise it holds a radio id that checkRadio checks in
     * hourGroup.
     */
    private int presetRadio = 0;
    private TextView confirmView;
    /**
     * Receives the confirm event. While it is null, the confirm click does nothing.
     */
    private TimeSelectListener listener;
    private Context context;

    /**
     * Applies the theme only. Bottom gravity and the slot fields are not set here, so daySlot
     * stays null.
     */
    public TimeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Leaves the theme, gravity and slot fields unset.
     */
    protected TimeSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Chains to the themed constructor so BottomDialogStyle applies, then pins the window to the
     * bottom before it is shown. show repeats this and also adds full width.
     */
    public TimeSelectDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * daySlot: 今天 白天
     * presetTime: 预设的时间选择
     * 如果没有设置过时间的话里面就应该是0;
     */
    public TimeSelectDialog(Context context, String daySlot, long presetTime,
                            String presetText, int presetRadio, int startOnly, long selectedEnd) {
        // Chaining to this(context) gives the bottom style and gravity; the remaining arguments
        // only fill fields that onCreate reads later. presetTime 0 and presetRadio 0 each mean
        // "nothing chosen before".
        this(context);
        this.daySlot = daySlot;
        this.presetTime = presetTime;
        this.presetText = presetText;
        this.presetRadio = presetRadio;
        this.startOnly = startOnly;
        this.selectedEnd = selectedEnd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_select_time);
        // initRange calls setEnabled and check on the views looked up here, so it would hit null
        // fields if it ran first.
        bindViews();
        // This runs before bindListeners, so the hourGroup.check calls in checkRadio fire no
        // listener. As a result, the preset radio does not overwrite selectedEnd or the preview
        // built by updatePreview.
        initRange();
        bindListeners();
    }

    /**
     * Looks up every view once; all later methods use these fields rather than calling
     * findViewById again. It also applies the startOnly visibility.
     */
    private void bindViews() {
        reduceButton = findViewById(R.id.iv_reduce);
        selectTimeText = findViewById(R.id.tv_select_time);
        addButton = findViewById(R.id.iv_add);
        hourText = findViewById(R.id.tv_hour);
        hourGroup = findViewById(R.id.rg_hour);
        oneHourRadio = findViewById(R.id.rb_one_hour);
        twoHourRadio = findViewById(R.id.rb_two_hour);
        threeHourRadio = findViewById(R.id.rb_three_hour);
        previewHourText = findViewById(R.id.tv_preview_hour);
        confirmView = findViewById(R.id.tv_time_confirm);
        // Only the display is hidden here. selectedEnd is still computed from the checked radio,
        // which stays one hour unless a preset radio is checked.
        if (startOnly == 1) {
            hourText.setVisibility(View.GONE);
            hourGroup.setVisibility(View.GONE);
        } else {
            hourText.setVisibility(View.VISIBLE);
            hourGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four branches follows the same steps. It shows or hides the three-hour radio,
     * checks the preset radio, computes minTime, seeds selectedTime, sets dayStart, maxTime and
     * endTime, enables the step buttons and durations, and draws the preview. Daytime slots offer
     * at most two hours and evening slots up to three.
     */
    private void initRange() {
        if (daySlot.equals("今天 白天")) {
            threeHourRadio.setVisibility(View.GONE);
            //看下预设的时间是哪个
            checkRadio();
            // Rounds the next start to a full hour: formatDateHour keeps only the hour of the
            // shifted time and ":00" is appended. At 10:20 the clock plus 1 hour gives 11:00; at
            // 10:45 the clock plus 2 hours gives 12:00, so a start is at least about 30 minutes
            // away.
            if (AndroidUtils.getCurrentMinute() <= 30) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 3600000) + ":00");
            } else {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 3600000 * 2) + ":00");
            }
            // Has to follow the minTime assignment because, with no preset, selectedTime is copied
            // from minTime.
            refreshSelectedTime();
            // 今天 06:00
            dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
            // For today's daytime, maxTime is 17:00 and endTime is 18:00.
            maxTime = dayStart + 3600000 * 11;
            endTime = dayStart + 3600000 * 12;
            // With no preset, selectedTime equals minTime, so reduce starts disabled. Add is
            // enabled only if there is room, so at 16:40 minTime becomes 18:00, which is at least
            // maxTime 17:00, and both buttons are off.
            if (presetTime == 0) {
                //没有预设的时间
                if (minTime >= maxTime) {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(false);
                } else {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(true);
                }
            } else {
                //再次进来的时候会有已选的时间
                if (selectedTime > minTime) {
                    if (selectedTime < maxTime) {
                        //在最大最小之间的
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(true);
                    } else {
                        //超过等于最大的了
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(false);
                    }
                } else if (selectedTime < minTime) {
                    if (selectedTime < maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    }
                } else {
                    if (selectedTime >= maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    }
                }

            }
            long hours;
            if (presetTime != 0l) {
                // Integer division floors to whole hours. A start of 16:00 gives (18:00 - 16:00) =
                // 2, so two hours is allowed; 17:00 gives 1, so only one hour is. The one-hour
                // radio is enabled in every case.
                hours = (endTime - presetTime) / 3600 / 1000;
            } else {
                hours = (endTime - minTime) / 3600 / 1000;
            }
            if (hours >= 2) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
            } else {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(false);
            }
            // Runs last so the preview uses the final selectedTime.
            updatePreview();
        } else if (daySlot.equals("今天 晚上")) {
            threeHourRadio.setVisibility(View.VISIBLE);
            checkRadio();
            // Between 06:00 and 17:59 the evening has not begun, so the first start is today
            // 18:00. Otherwise the same half-hour rounding as the daytime branch applies.
            if (currentHour >= 6 && currentHour < 18) {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
                Logger.printInfo("白天时候发布晚上的1=" + minTime);
            } else {
                if (AndroidUtils.getCurrentMinute() <= 30) {
                    Logger.printInfo("晚上发布晚上的1");
                    minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 3600000) + ":00");
                } else {
                    minTime = AndroidUtils.parseMinuteTime(AndroidUtils.formatDateHour(System.currentTimeMillis() + 3600000 * 2) + ":00");
                    Logger.printInfo("晚上发布晚上的2");
                }
            }
            refreshSelectedTime();
            // 今天 18:00
            dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
            // Before 06:00 the running evening began yesterday at 18:00, so the anchor moves back
            // 24 hours. At 02:10, for example, dayStart is yesterday 18:00, maxTime is today
            // 05:00, endTime is today 06:00, and minTime is 03:00.
            if (currentHour < 6) {
                dayStart -= 24 * 3600000;
            }
            maxTime = dayStart + 3600000 * 11;
            // For an evening anchored at 18:00, endTime is 06:00 the next morning.
            endTime = dayStart + 3600000 * 12;
            // Same button rules as the daytime branch; the logged values only trace which case was
            // taken.
            if (presetTime == 0) {
                if (minTime >= maxTime) {
                    Logger.printInfo("白天时候发布晚上的2=" + maxTime);
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(false);
                } else {
                    Logger.printInfo("白天时候发布晚上的3=" + maxTime);
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(true);
                }
            } else {
                Logger.printInfo("白天时候发布晚上的4=" + selectedTime);
                if (selectedTime > minTime) {
                    if (selectedTime < maxTime) {
                        //在最大最小之间的
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(true);
                    } else {
                        //超过等于最大的了
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(false);
                    }
                } else if (selectedTime < minTime) {
                    if (selectedTime < maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    }
                } else {
                    if (selectedTime >= maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    }
                }

            }
            long hours;
            if (presetTime != 0l) {
                // Same whole-hour count as the daytime branch, but with three tiers. A start of
                // 03:00 against an endTime of 06:00 gives 3, so all three durations are enabled.
                hours = (endTime - presetTime) / 3600 / 1000;
            } else {
                hours = (endTime - minTime) / 3600 / 1000;
            }
            if (hours >= 3) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
                threeHourRadio.setEnabled(true);
            } else if (hours >= 2) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
                threeHourRadio.setEnabled(false);
            } else {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(false);
                threeHourRadio.setEnabled(false);
            }
            // Runs last so the preview uses the final selectedTime.
            updatePreview();
        } else if (daySlot.equals("明天 白天")) {
            threeHourRadio.setVisibility(View.GONE);
            checkRadio();
            //凌晨0点到6点之间，明天白天从今天06:00开始，否则从24小时以后开始
            if (currentHour >= 0 && currentHour < 6) {
                // minTime equals dayStart in this slot, so with no preset the first start is the
                // slot's 06:00 and reduce begins disabled.
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
                dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00");
            } else {
                // 24 * 3600000 is one day in milliseconds, moving both today's 06:00 values to
                // tomorrow's 06:00.
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00") + 24 * 3600000;
                dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 06:00") + 24 * 3600000;
            }
            refreshSelectedTime();
            //明天的 06:00 +11h截止到17:00
            maxTime = dayStart + 3600000 * 11;
            // endTime is tomorrow 18:00, so a start of 17:00 leaves one hour and disables the
            // two-hour radio.
            endTime = dayStart + 3600000 * 12;
            // Same enable rules as the other slots: reduce only above minTime, add only below
            // maxTime.
            if (presetTime == 0) {
                if (minTime >= maxTime) {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(false);
                } else {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(true);
                }
            } else {
                if (selectedTime > minTime) {
                    if (selectedTime < maxTime) {
                        //在最大最小之间的
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(true);
                    } else {
                        //超过等于最大的了
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(false);
                    }
                } else if (selectedTime < minTime) {
                    if (selectedTime < maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    }
                } else {
                    if (selectedTime >= maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    }
                }

            }
            long hours;
            if (presetTime != 0l) {
                hours = (endTime - presetTime) / 3600 / 1000;
            } else {
                hours = (endTime - minTime) / 3600 / 1000;
            }
            if (hours >= 2) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
            } else {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(false);
            }
            // Runs last so the preview uses the final selectedTime.
            updatePreview();
        } else if (daySlot.equals("明天 晚上")) {
            threeHourRadio.setVisibility(View.VISIBLE);
            checkRadio();
            //凌晨0点到6点之间，明天晚上从今天18:00开始，否则从24小时以后开始
            if (currentHour >= 0 && currentHour < 6) {
                // Before 06:00, "tomorrow evening" begins at today's 18:00. minTime equals
                // dayStart here too, so the earliest start is the slot's 18:00.
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
                dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00");
            } else {
                minTime = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00") + 24 * 3600000;
                dayStart = AndroidUtils.parseMinuteTime(AndroidUtils.getCurrentDateString() + " 18:00") + 24 * 3600000;
            }
            refreshSelectedTime();
            //明天的 18:00 +11h截止到05:00
            maxTime = dayStart + 3600000 * 11;
            // endTime is 06:00 the morning after the evening's start; a start of 04:00 leaves 2
            // hours, enabling one and two hours but not three.
            endTime = dayStart + 3600000 * 12;
            // Same enable rules as the other slots.
            if (presetTime == 0) {
                if (minTime >= maxTime) {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(false);
                } else {
                    reduceButton.setEnabled(false);
                    addButton.setEnabled(true);
                }
            } else {
                if (selectedTime > minTime) {
                    if (selectedTime < maxTime) {
                        //在最大最小之间的
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(true);
                    } else {
                        //超过等于最大的了
                        reduceButton.setEnabled(true);
                        addButton.setEnabled(false);
                    }
                } else if (selectedTime < minTime) {
                    if (selectedTime < maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    }
                } else {
                    if (selectedTime >= maxTime) {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(false);
                        addButton.setEnabled(true);
                    }
                }

            }
            long hours;
            if (presetTime != 0l) {
                hours = (endTime - presetTime) / 3600 / 1000;
            } else {
                hours = (endTime - minTime) / 3600 / 1000;
            }
            // Same three-tier duration rule as today's evening.
            if (hours >= 3) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
                threeHourRadio.setEnabled(true);
            } else if (hours >= 2) {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(true);
                threeHourRadio.setEnabled(false);
            } else {
                oneHourRadio.setEnabled(true);
                twoHourRadio.setEnabled(false);
                threeHourRadio.setEnabled(false);
            }
            // Runs last so the preview uses the final selectedTime.
            updatePreview();
        }
    }

    /**
     * Runs before the duration listener is attached, so checking a radio here changes neither
     * selectedEnd nor the preview. With presetRadio 0, selectedRadioId keeps its default one-hour
     * id.
     */
    private void checkRadio() {
        if (presetRadio == 0) {
            hourGroup.check(R.id.rb_one_hour);
        } else {
            // presetRadio is used directly as a view id, so it has to be one of the radio ids
            // inside hourGroup to select anything.
            hourGroup.check(presetRadio);
            selectedRadioId = presetRadio;
        }
    }

    //有预设的文字就显示，否则按开始时间更新预览
    private void updatePreview() {
        // An empty preset text or the "未选择" placeholder both mean no text to restore. In that case
        // the end is set to one hour after the start, whatever radio checkRadio checked.
        if (TextUtils.isEmpty(presetText) || presetText.equals("未选择")) {
            selectedEnd = selectedTime + 3600000;
            if (startOnly == 1) {
                previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
            } else {
                // Example: a start of 19:00 shows "19:00-20:00".
                previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
            }
        } else {
            // Restores the earlier choice exactly as the caller passed it, and leaves selectedEnd
            // at its constructor value.
            previewHourText.setText(presetText);
        }
    }

    /**
     * Needs minTime to be computed first when presetTime is 0. It writes the start into the centre
     * text only; the preview is drawn separately by updatePreview.
     */
    private void refreshSelectedTime() {
        if (presetTime == 0) {
            selectedTime = minTime;
        } else {
            selectedTime = presetTime;
        }
        selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
    }

    /**
     * Attaches the step, duration and confirm handlers. This runs after initRange, so from here on
     * hourGroup.check calls reach the duration listener.
     */
    private void bindListeners() {
        //减
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step handler has four branches that differ only in the duration tiers.
                // Evening slots also manage the three-hour radio. A daySlot matching none of the
                // branches makes the click a no-op.
                if (daySlot.equals("今天 白天")) {
                    selectedTime = selectedTime - 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    // After stepping down, the start is below maxTime unless it began above it, so
                    // add is normally re-enabled here.
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    // Uses <= so reduce turns off on reaching minTime. From 12:00 with minTime
                    // 11:00, one click gives 11:00 and disables reduce.
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Recomputed from the new start so a longer duration that no longer fits is
                    // disabled.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                    }
                    // Resets the duration to one hour because the previously checked radio may
                    // just have been disabled. If one hour was already checked, RadioGroup.check
                    // fires no listener, which is why the lines below refresh selectedEnd and the
                    // preview themselves.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("今天 晚上")) {
                    selectedTime = selectedTime - 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Evening slots use three tiers. A start of 04:00 against an endTime of 06:00
                    // gives 2, disabling only the three-hour radio.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 3) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(true);
                    } else if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(false);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                        threeHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour as in the daytime branch; the following lines rebuild
                    // the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("明天 白天")) {
                    selectedTime = selectedTime - 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Same two-tier rule as today's daytime branch.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour; the following lines rebuild the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("明天 晚上")) {
                    selectedTime = selectedTime - 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Same three-tier rule as today's evening branch.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 3) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(true);
                    } else if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(false);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                        threeHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour; the following lines rebuild the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                }
            }
        });

        //加
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the reduce handler with a one-hour step forward. From 16:00 in today's
                // daytime, one click gives 17:00, which equals maxTime, so add is disabled and
                // only one hour remains.
                if (daySlot.equals("今天 白天")) {
                    selectedTime = selectedTime + 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    // Stepping up from minTime makes the start exceed it, so reduce is re-enabled.
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                    }
                    // Resets the duration to one hour because a longer one may no longer fit; the
                    // explicit update below covers the case where one hour was already checked.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("今天 晚上")) {
                    selectedTime = selectedTime + 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // At a start of 05:00 against an endTime of 06:00, hours is 1, so only the
                    // one-hour radio stays enabled.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 3) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(true);
                    } else if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(false);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                        threeHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour; the following lines rebuild the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("明天 白天")) {
                    selectedTime = selectedTime + 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Same two-tier rule as today's daytime branch.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour; the following lines rebuild the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                } else if (daySlot.equals("明天 晚上")) {
                    selectedTime = selectedTime + 3600000;
                    selectTimeText.setText(AndroidUtils.formatHourMinute(selectedTime));
                    if (selectedTime >= maxTime) {
                        addButton.setEnabled(false);
                    } else {
                        addButton.setEnabled(true);
                    }
                    if (selectedTime <= minTime) {
                        reduceButton.setEnabled(false);
                    } else {
                        reduceButton.setEnabled(true);
                    }
                    // Same three-tier rule as today's evening branch.
                    long hours = (endTime - selectedTime) / 3600 / 1000;
                    if (hours >= 3) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(true);
                    } else if (hours >= 2) {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(true);
                        threeHourRadio.setEnabled(false);
                    } else {
                        oneHourRadio.setEnabled(true);
                        twoHourRadio.setEnabled(false);
                        threeHourRadio.setEnabled(false);
                    }
                    // Same reset to one hour; the following lines rebuild the end and the preview.
                    hourGroup.check(R.id.rb_one_hour);
                    selectedEnd = selectedTime + 3600000;
                    if (startOnly == 1) {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                    } else {
                        previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                    }
                }
            }
        });

        //时长RadioGroup选择的监听
        hourGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires for user taps and for checks made by the step handlers. It records the
                // radio id for confirm and sets selectedEnd to the start plus the duration; with
                // startOnly 1 the preview ignores the duration.
                switch (checkedId) {
                    case R.id.rb_one_hour:
                        selectedRadioId = R.id.rb_one_hour;
                        selectedEnd = selectedTime + 3600000;
                        if (startOnly == 1) {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                        } else {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000));
                        }
                        break;
                    case R.id.rb_two_hour:
                        selectedRadioId = R.id.rb_two_hour;
                        // Example: a start of 20:00 gives an end of 22:00 and the preview
                        // "20:00-22:00".
                        selectedEnd = selectedTime + 3600000 * 2;
                        if (startOnly == 1) {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                        } else {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000 * 2));
                        }
                        break;
                    case R.id.rb_three_hour:
                        selectedRadioId = R.id.rb_three_hour;
                        // Only reachable in evening slots, since bindViews and initRange hide this
                        // radio in daytime slots.
                        selectedEnd = selectedTime + 3600000 * 3;
                        if (startOnly == 1) {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "开始");
                        } else {
                            previewHourText.setText(AndroidUtils.formatHourMinute(selectedTime) + "-" + AndroidUtils.formatHourMinute(selectedTime + 3600000 * 3));
                        }
                        break;
                }
            }
        });


        // Reports the current state without closing the dialog; dismissing is left to the caller.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The preview text is trimmed, so the listener receives either the computed
                    // range, the start plus "开始", or presetText as restored.
                    listener.onConfirm(previewHourText.getText().toString().trim(), selectedTime, selectedRadioId, endTime, selectedEnd);
                }
            }
        });
    }

    /**
     * May be called any time before confirm is tapped; the confirm click reads the field when it
     * fires.
     */
    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The layout is reapplied after super.show: bottom gravity, full width, wrap-content height,
     * and zero decor padding so the sheet spans the screen edge to edge.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Callback for the confirm tap.
     */
    public interface TimeSelectListener {
        /**
         * previewTime is the preview text, selectedTime the start, selectId the checked duration
         * radio id, endTime the slot end, and selectedEnd the start plus the chosen duration, all
         * in epoch milliseconds.
         */
        void onConfirm(String previewTime, long selectedTime, int selectId, long endTime, long selectedEnd);
    }
}
