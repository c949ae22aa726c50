/*
 * Shows a bottom-anchored grid of six fixed gifts along with the user's balance. On confirm, it
 * sends the checked gift's label, price and index to an optional OnGiftConfirmListener. The gifts
 * list is shared with GiftAdapter. The dialog changes isGiftCheck flags in place and calls
 * notifyDataSetChanged so the grid redraws. onCreate calls bindViews before fillGifts because
 * fillGifts uses the balance view and the adapter made there. Confirming does not dismiss the
 * dialog.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.GiftAdapter;
import com.galsario.galsario.callback3.OnGiftConfirmListener;
import com.galsario.galsario.model.Gift;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物中心弹窗Dialog
 */
public class GiftDialog extends Dialog {

    private Context context;

    private GridView giftGrid;
    private GiftAdapter giftAdapter;
    /**
     * This is the same list instance given to the adapter. Changes are made in place so the grid
     * keeps showing it.
     */
    private List<Gift> gifts;

    private TextView balanceView;
    private TextView confirmView;

    private OnGiftConfirmListener listener;

    protected GiftDialog(Context context,
                         boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public GiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public GiftDialog(Context context) {
        // Uses the bottom dialog style and anchors the window to the bottom edge; show() repeats
        // the bottom gravity and sets full width.
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        //设置窗口弹出的位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;//弹出框底部显示
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        bindViews();
        fillGifts();
        bindListeners();
    }

    private void bindViews() {
        gifts = new ArrayList<>();
        giftGrid = (GridView) findViewById(R.id.gv_gift);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        confirmView = (TextView) findViewById(R.id.tv_determine);

        giftAdapter = new GiftAdapter(context, gifts);
        giftGrid.setAdapter(giftAdapter);
    }

    private void fillGifts() {
        // The balance comes from UserManager's current user info and is formatted to two decimals.
        balanceView.setText(context.getString(R.string.balance_total_desc) + context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(UserManager.getUserInfo().u_balance));
        // Clearing first means a repeated call rebuilds the six gifts instead of appending
        // duplicates.
        gifts.clear();
        gifts.add(new Gift(1, context.getString(R.string.bicycle_name), 1.0, false));
        gifts.add(new Gift(2, context.getString(R.string.motorcycle_name), 10.0, false));
        gifts.add(new Gift(3, context.getString(R.string.luxurycar_name), 30.0, false));
        gifts.add(new Gift(4, context.getString(R.string.yacht_name), 50.0, false));
        gifts.add(new Gift(5, context.getString(R.string.airplane_name), 100.0, false));
        gifts.add(new Gift(6, context.getString(R.string.ufo_name), 520.0, false));
        // The first gift starts checked, so confirming right away sends gift 1.
        selectFirstGift();
        giftAdapter.notifyDataSetChanged();
    }

    private void selectFirstGift() {
        // Marks only index 0 as checked and every other entry unchecked; an empty list is left
        // untouched.
        if (gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                if (i == 0) {
                    gifts.get(i).isGiftCheck = true;
                } else {
                    gifts.get(i).isGiftCheck = false;
                }
            }
        }
    }


    private void bindListeners() {
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the tapped position, unchecks all others, and refreshes the grid.
                selectGift(position);
                Logger.printInfo("点击了礼物" + position);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These defaults stay if nothing is checked, and a price of 0 then blocks the
                // callback below.
                int position = 0;
                String selectedGift = "";
                Double selectedPrice = 0.00;
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i).isGiftCheck) {
                        selectedPrice = gifts.get(i).gitPrice;
                        // For example, the first gift at price 1.0 becomes its name, a dash,
                        // "1.00" after two-decimal formatting, and the yuan unit string.
                        selectedGift = gifts.get(i).giftName + "-" + AndroidUtils.formatTwoDecimals(selectedPrice + "") + context.getString(R.string.currency_unit_yuan);
                        // The index comes from matching the gift's name, not from the loop
                        // counter.
                        position = giftNameToIndex(gifts.get(i).giftName);
                        break;
                    }
                }

                Logger.printInfo("当前选择的礼物的为：" + selectedGift + ";" + selectedPrice + ";" + position);
                // Only a non-zero price reaches the listener. Every built-in gift costs between 1
                // and 520, so this skips only the case where nothing is checked.
                if(selectedPrice!=0.00) {
                    if (listener != null) {
                        listener.onGiftConfirmed(selectedGift, selectedPrice, position);
                    }
                }
            }
        });
    }

    /**
     * Maps a gift name to a 1-based index using fixed literals. Any other name gives 0, so the
     * result depends on the names in the list matching these literals.
     */
    private int giftNameToIndex(String name) {
        int index = 0;
        switch (name) {
            case "单车":
                index = 1;
                break;
            case "摩托":
                index = 2;
                break;
            case "老司机":
                index = 3;
                break;
            case "邮轮":
                index = 4;
                break;
            case "飞机":
                index = 5;
                break;
            case "UFO":
                index = 6;
                break;
            default:
                break;
        }
        return index;
    }

    public void setOnGiftSelectListener(OnGiftConfirmListener l) {
        listener = l;
    }

    /**
     * A position outside the list unchecks every gift; the grid is refreshed in either case.
     */
    private void selectGift(int position) {
        if (gifts != null && gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                if (i == position) {
                    gifts.get(i).isGiftCheck = true;
                } else {
                    gifts.get(i).isGiftCheck = false;
                }
            }
        }
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {//在onCreate方法之后被调用
        // Applied after super.show(): keeps bottom gravity, sets full width and wrap height, and
        // removes decor padding so the panel runs edge to edge.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(params);
    }


}
