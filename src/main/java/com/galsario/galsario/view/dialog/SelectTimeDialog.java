/*
 * Shows a centred dialog with four time slots (today day, today night, tomorrow day, tomorrow
 * night) and reports a chosen slot to a TimeSelectListener. The list of published records is given
 * at construction. When the dialog is first created, refreshTimeStates turns that list and the
 * current clock time into availability and expiry flags and paints each label. onClick reads the
 * same flags, so a slot that is published or expired shows as greyed out and also sends no event.
 * Touches outside the window and key presses also notify an optional DismissListener.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.TradeRecord;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.util.List;

public class SelectTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * 显示的上下文
     */
    private Context context;
    /**
     * 今天白天是否可选
     */
    private boolean todayMorningAvailable = true;
    /**
     * 今天晚上是否可选
     */
    private boolean todayNightAvailable = true;
    /**
     * 明天白天是否可选
     */
    private boolean tomorrowMorningAvailable = true;
    /**
     * 明天晚上是否可选
     */
    private boolean tomorrowNightAvailable = true;
    /**
     * 今天白天是否已过期
     */
    private boolean todayMorningExpired = false;
    /**
     * 今天晚上是否已过期
     */
    private boolean todayNightExpired = false;
    /**
     * 已经发布的时段列表
     */
    private List<TradeRecord> timeSlots;
    /**
     * 今天早上
     */
    private TextView todayMorningText;
    /**
     * 今天晚上
     */
    private TextView todayNightText;
    /**
     * 明天早上
     */
    private TextView tomorrowMorningText;
    /**
     * 明天晚上
     */
    private TextView tomorrowNightText;

    protected SelectTimeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SelectTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Applies R.style.DialogStyle and keeps the context that refreshTimeStates uses to read
     * colors. The views do not exist yet: they are inflated in onCreate.
     */
    public SelectTimeDialog(Context context) {
        this(context, R.style.DialogStyle);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    /**
     * timeSlots may be null, which refreshTimeStates treats like an empty list. An empty list leaves
     * all four slots available.
     */
    public SelectTimeDialog(Context context, List<TradeRecord> timeSlots) {
        // timeSlots is only stored here. It is read later, when onCreate runs on first show, so
        // the flags reflect the list and the clock at that moment rather than at construction.
        this(context);
        this.timeSlots = timeSlots;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time);
        // The order matters: refreshTimeStates and bindClickListeners both dereference the
        // TextView fields that initViews fills, so moving either call above initViews would throw
        // a NullPointerException.
        initViews();
        refreshTimeStates();
        bindClickListeners();
    }

    /**
     * 初始化 Views 控件
     */
    private void initViews() {
        todayMorningText = (TextView) findViewById(R.id.tv_today_morning);
        todayNightText = (TextView) findViewById(R.id.tv_today_night);
        tomorrowMorningText = (TextView) findViewById(R.id.tv_tomorrow_morning);
        tomorrowNightText = (TextView) findViewById(R.id.tv_tomorrow_night);
    }

    /**
     * 刷新四个时段的状态，如果已经发布那么可选状态应该为false<br>
     * todayMorningAvailable = false,如果今天白天的时段已经发布<br>
     * todayNightAvailable = false,如果今天晚上的时段已经发布<br>
     * tomorrowMorningAvailable = false,如果明天白天的时段已经发布<br>
     * tomorrowNightAvailable  = false,如果明天晚上的时段已经发布<br>
     */
    private void refreshTimeStates() {
        // Flags only ever move from true to false. A record whose tt_data matches none of the four
        // hyphenated strings is ignored, and duplicates change nothing. tt_data must be non-null,
        // because equals is called on it.
        if (timeSlots != null && timeSlots.size() > 0) {
            for (int i = 0; i < timeSlots.size(); i++) {
                if (timeSlots.get(i).tt_data.equals("今天-白天")) {
                    todayMorningAvailable = false;
                } else if (timeSlots.get(i).tt_data.equals("今天-晚上")) {
                    todayNightAvailable = false;
                } else if (timeSlots.get(i).tt_data.equals("明天-白天")) {
                    tomorrowMorningAvailable = false;
                } else if (timeSlots.get(i).tt_data.equals("明天-晚上")) {
                    tomorrowNightAvailable = false;
                }
            }
        }

        // 6:00 到 16:30 之间白天未过期
        if (AndroidUtils.getCurrentTime().hour >= 6 && (AndroidUtils.getCurrentTime().hour < 16
                || AndroidUtils.getCurrentTime().hour == 16 && AndroidUtils.getCurrentTime().minute < 30)) {
            todayMorningExpired = false;
        } else {
            todayMorningExpired = true;
        }

        // This needs the morning to be expired and the time to be from 04:30 up to 16:29. Only
        // 04:30–05:59 meets both, so the night slot expires just in that window. At 05:00 both
        // today slots are expired. At 20:00 or 03:00 only the day slot is.
        if (todayMorningExpired && AndroidUtils.getCurrentTime().hour <= 16
                && (AndroidUtils.getCurrentTime().hour != 16 || AndroidUtils.getCurrentTime().minute < 30)
                && AndroidUtils.getCurrentTime().hour >= 4
                && (AndroidUtils.getCurrentTime().hour != 4 || AndroidUtils.getCurrentTime().minute >= 30)) {
            todayNightExpired = true;
        } else {
            todayNightExpired = false;
        }

        // Published takes priority over expired: a published slot shows 已发布 in the secondary color
        // whatever the time. Only an unpublished, unexpired slot gets the primary color.
        if (todayMorningAvailable) {
            if (todayMorningExpired) {
                todayMorningText.setTextColor(context.getResources().getColor(R.color.text_secondary));
                todayMorningText.setText("今天 白天 已过期");
            } else {
                todayMorningText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                todayMorningText.setText("今天 白天");
            }
        } else {
            todayMorningText.setTextColor(context.getResources().getColor(R.color.text_secondary));
            todayMorningText.setText("今天 白天 已发布");
        }
        if (todayNightAvailable) {
            if (todayNightExpired) {
                todayNightText.setTextColor(context.getResources().getColor(R.color.text_secondary));
                todayNightText.setText("今天 晚上 已过期");
            } else {
                todayNightText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                todayNightText.setText("今天 晚上");
            }
        } else {
            todayNightText.setTextColor(context.getResources().getColor(R.color.text_secondary));
            todayNightText.setText("今天 晚上 已发布");
        }
        // The tomorrow slots have no expiry check; their label depends only on whether a matching
        // record was found.
        if (tomorrowMorningAvailable) {
            tomorrowMorningText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            tomorrowMorningText.setText("明天 白天");
        } else {
            tomorrowMorningText.setTextColor(context.getResources().getColor(R.color.text_secondary));
            tomorrowMorningText.setText("明天 白天 已发布");
        }
        if (tomorrowNightAvailable) {
            tomorrowNightText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            tomorrowNightText.setText("明天 晚上");
        } else {
            tomorrowNightText.setTextColor(context.getResources().getColor(R.color.text_secondary));
            tomorrowNightText.setText("明天 晚上 已发布");
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        todayMorningText.setOnClickListener(this);
        todayNightText.setOnClickListener(this);
        tomorrowMorningText.setOnClickListener(this);
        tomorrowNightText.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        // Re-applied after super.show(), once the window is displayed. Zero decor padding together
        // with MATCH_PARENT lets the content span the full screen width, while the height wraps
        // the layout.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public interface TimeSelectListener {
        void onSelect(String time);
    }

    private TimeSelectListener selectListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today_morning:
                // The click is ignored unless the flags set by refreshTimeStates allow it. The
                // reported labels use a space ("今天 白天"), not the hyphen used to match tt_data.
                // Selecting a slot does not dismiss the dialog; the caller decides that.
                if (todayMorningAvailable && !todayMorningExpired) {
                    if (selectListener != null) {
                        selectListener.onSelect("今天 白天");
                    }
                }
                break;
            case R.id.tv_today_night:
                if (todayNightAvailable && !todayNightExpired) {
                    if (selectListener != null) {
                        selectListener.onSelect("今天 晚上");
                    }
                }
                break;
            case R.id.tv_tomorrow_morning:
                if (tomorrowMorningAvailable) {
                    if (selectListener != null) {
                        selectListener.onSelect("明天 白天");
                    }
                }
                break;
            case R.id.tv_tomorrow_night:
                if (tomorrowNightAvailable) {
                    if (selectListener != null) {
                        selectListener.onSelect("明天 晚上");
                    }
                }
                break;
        }
    }

    public void setSelectListener(TimeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The dismiss listener is told before dismiss() runs. The event is still passed on to
        // super.onTouchEvent afterwards.
        if (isTouchOutside(getContext(), event)) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否在外部区域点击了
     *
     * @param context
     * @param event
     * @return true为点击区域在 Dialog 之外
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        // The coordinates are relative to the dialog window. A touch counts as outside only beyond
        // the window edges plus the touch slop. For example, with a slop of 16 and a width of
        // 1080, x = -10 is inside and x = 1100 is outside.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // This runs for every key, not only those that close the dialog, so the listener can be
        // notified while the dialog stays open. super then handles the key as Dialog normally
        // does, with back cancelling.
        Logger.printInfo("弹窗消失");
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
