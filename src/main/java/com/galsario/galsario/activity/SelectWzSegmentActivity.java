/*
 * Shows a list of price options passed in by the launching Intent and returns the user's choice to
 * the caller. On start, the option at "wz_price_position" is marked checked through each element's
 * isCheck flag before the adapter first draws the list. Tapping a row marks that option and
 * finishes at once with it. Back (toolbar arrow or system back) finishes with whichever option is
 * currently marked. Both exits go through finishWithResult, which returns the option and its index
 * as extras on the launching Intent.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.CurrencyOptionAdapter;
import com.galsario.galsario.model.PriceOption;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.util.List;

/**
 * 游戏价格选择
 */

public class SelectWzSegmentActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CurrencyOptionAdapter adapter;
    private String wzTitle;
    /**
     * The same list reference is handed to the adapter; selection state lives only in each
     * element's isCheck flag, with no separate selected field kept in sync.
     */
    private List<PriceOption> priceList;
    /**
     * Index read from the launch Intent, default 0; selectItem passes the tapped position straight
     * to finishWithResult and never updates this field.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_info);
        initViews();
    }

    private void initViews() {
        wzTitle = getIntent().getStringExtra("write_title_name");
        selectedPosition = getIntent().getIntExtra("wz_price_position", 0);
        // Unchecked cast of the serialized extra; it is null when the extra is absent, which is
        // why every later loop first tests for null or empty.
        priceList = (List<PriceOption>) getIntent().getSerializableExtra("wz_price_lists");
        setupToolbar(wzTitle, this, 0, getString(R.string.save), View.GONE);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_select_info);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new CurrencyOptionAdapter(recyclerView, priceList);
        recyclerView.setAdapter(adapter);
        // Load-more is turned off, but the footer view still exists, so its height is shrunk to
        // 6dp rather than removed.
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6.0F);
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                selectItem(position);
            }
        });
        findViewCompat(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        // Flags must be set before notifyDataSetChanged so the first draw shows the preselected
        // row.
        initCheckedItem();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both branches have the same effect: only the element at selectedPosition is checked. With 5
     * items and position 2, only index 2 is true. With an out-of-range position such as 7, every
     * element ends up unchecked.
     */
    private void initCheckedItem() {
        if (selectedPosition == 0) {
            if (priceList != null && priceList.size() > 0) {
                for (int i = 0; i < priceList.size(); i++) {
                    if (i == 0) {
                        priceList.get(i).isCheck = true;
                    } else {
                        priceList.get(i).isCheck = false;
                    }
                }

            }
        } else {
            if (priceList != null && priceList.size() > 0) {
                for (int i = 0; i < priceList.size(); i++) {
                    if (i == selectedPosition) {
                        priceList.get(i).isCheck = true;
                    } else {
                        priceList.get(i).isCheck = false;
                    }

                }
            }
        }
    }

    /**
     * With a null or empty list the tap is ignored and the activity stays open.
     */
    private void selectItem(int position) {
        if (priceList != null && priceList.size() > 0) {
            for (int i = 0; i < priceList.size(); i++) {
                if (i == position) {
                    priceList.get(i).isCheck = true;
                } else {
                    priceList.get(i).isCheck = false;
                }
            }
            // The list is not redrawn after the flags change, because the activity finishes right
            // away with the tapped option and its index.
            finishWithResult(priceList.get(position), position);
        }
    }

    /**
     * Reuses the launching Intent, adding "wz_price_bean" and "wz_price_position", and sets the
     * result code to RESULT_CANCELED before the animated finish.
     */
    private void finishWithResult(PriceOption selectedOption, int selectedPosition) {
        Logger.printInfo("选择" + selectedOption.name + selectedOption.price);
        Intent intent = getIntent();
        intent.putExtra("wz_price_bean", selectedOption);
        intent.putExtra("wz_price_position", selectedPosition);
        setResult(RESULT_CANCELED, intent);
        finishWithAnim(this);

    }

    /**
     * Starts from item 0 as a fallback and scans every element; if several are checked the last
     * one wins. If none is checked, item 0 and position 0 are returned. With a null or empty list
     * nothing is returned and the activity does not finish.
     */
    private void returnSelection() {
        PriceOption lastSelectedOption = null;
        int lastPosition = 0;
        if (priceList != null && priceList.size() > 0) {
            lastSelectedOption = priceList.get(0);
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i).isCheck) {
                    lastSelectedOption = priceList.get(i);
                    lastPosition = i;
                }
            }
            finishWithResult(lastSelectedOption, lastPosition);
        }

    }

    /**
     * System back takes the same path as the toolbar arrow, so it also delivers a result.
     */
    @Override
    public void onBackPressed() {
        returnSelection();
    }

    /**
     * Scrolls the list back to the first row when the floating button is tapped.
     */
    @Override
    public void onFloatingClick() {
        if (recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }




}
