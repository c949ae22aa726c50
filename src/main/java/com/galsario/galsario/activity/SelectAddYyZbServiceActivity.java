/*
 * Lets the user tick any number of service entries passed in through the add_yy_zb_service_info
 * extra, then hands the edited list back. Each tap flips isYyZbCheck on the tapped entry and
 * redraws the list. The toolbar's save action puts the same list back into the launching intent
 * and closes the screen.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.SelectYyZbServiceAdapter;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.util.AndroidUtils;

import java.util.ArrayList;

public class SelectAddYyZbServiceActivity extends BaseActivity {

    private String title;
    private int selectFlag = 0;
    private RecyclerView recyclerView;
    private SelectYyZbServiceAdapter adapter;
    private ArrayList<ServiceItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_info);
        initViews();
    }

    private void initViews() {
        title = getIntent().getStringExtra("write_title_name");
        selectFlag = getIntent().getIntExtra("select_info_flag", 0);
        // The list from the intent is handed to the adapter and edited in place, so the adapter
        // and the returned extra share the same objects.
        items = (ArrayList<ServiceItem>) getIntent().getSerializableExtra("add_yy_zb_service_info");
        setupToolbar(title, this, 0, getString(R.string.save), 0);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_select_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new SelectYyZbServiceAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreEnabled(false);
        // Load-more is switched off, and its footer is kept only as 6 dp of spacing below the last
        // row.
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6.0F);
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Only the entry whose index equals the tapped position flips, so a tap on row 2
                // toggles just items[2] and the others keep their state.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (position == i) {
                            if (items.get(i).isYyZbCheck) {
                                items.get(i).isYyZbCheck = false;
                            } else {
                                items.get(i).isYyZbCheck = true;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onToolbarRightClick() {
        super.onToolbarRightClick();
        returnSelection();
    }

    /**
     * 选择完成
     */
    private void returnSelection() {
        // The whole list, checked and unchecked, goes back under the key it arrived with; the
        // result code is RESULT_CANCELED, so the selection travels only in the extra.
        setResult(RESULT_CANCELED, getIntent().putExtra("add_yy_zb_service_info", items));
        finishWithAnim(this);
    }

    @Override
    public void onFloatingClick() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
