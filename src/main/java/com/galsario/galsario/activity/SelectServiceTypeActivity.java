/*
 * Offers a single choice among service types passed in through the publish_service_time_info extra
 * and returns the chosen ServiceItem under publish_service_time_bean_info. initCheckedItem marks
 * the entry matching the text the caller already shows. A tap marks the tapped entry and closes
 * the screen at once. The back arrow or system back returns whichever entry is marked. The adapter
 * reads the isCheck flags of these same list objects, so each change is followed by a redraw or a
 * finish.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.ServiceTypeAdapter;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.util.ArrayList;

public class SelectServiceTypeActivity extends BaseActivity {

    private String title;
    private int selectFlag = 0;
    private RecyclerView recyclerView;
    private ServiceTypeAdapter adapter;
    private ArrayList<ServiceItem> items;
    private String selectedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_info);
        initViews();
    }

    private void initViews() {
        title = getIntent().getStringExtra("write_title_name");
        selectFlag = getIntent().getIntExtra("select_info_flag", 0);
        selectedContent = getIntent().getStringExtra("write_has_info_content");
        items = (ArrayList<ServiceItem>) getIntent().getSerializableExtra("publish_service_time_info");
        setupToolbar(title, this, 0, getString(R.string.save), 8);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_select_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new ServiceTypeAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreEnabled(false);
        // Load-more is switched off; its footer only adds 6 dp of spacing below the last row.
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
        initCheckedItem();
        adapter.notifyDataSetChanged();
    }

    private void initCheckedItem() {
        // When nothing has been chosen yet, shown as an empty text or one of the two placeholder
        // strings, the first entry is preselected.
        if (TextUtils.isEmpty(selectedContent) || selectedContent.equals(getString(R.string.noselect)) || selectedContent.equals(getString(R.string.nowrite))) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        items.get(i).isCheck = true;
                    } else {
                        items.get(i).isCheck = false;
                    }
                }
            }
        } else {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // s_type codes 0 to 3 each map to a fixed label, and any other code falls back
                    // to the code-0 label; the entry whose label equals the caller's text is
                    // marked, e.g. an entry with s_type "2" is marked when the text equals the
                    // code-2 label.
                    String type = "0".equals(items.get(i).s_type) ? "带粉车队" : "1".equals(items.get(i).s_type) ? "上分必赢" : "2".equals(items.get(i).s_type) ? "SOLO教学" : "3".equals(items.get(i).s_type) ? "王者之路" : "带粉车队";
                    if (type.equals(selectedContent)) {
                        items.get(i).isCheck = true;
                    } else {
                        items.get(i).isCheck = false;
                    }
                }
            }
        }
    }

    /**
     * 选择内容
     *
     * @param index
     */
    private void selectItem(int index) {
        // Marks only the tapped entry and returns it straight away; with a null or empty list the
        // tap does nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == index) {
                    items.get(i).isCheck = true;
                } else {
                    items.get(i).isCheck = false;
                }
            }
            finishWithItem(items.get(index));
        }
    }

    /**
     * 退出并返回结果
     *
     * @param info
     */
    private void finishWithItem(ServiceItem info) {
        Logger.printInfo("选择" + info.s_type);
        // The launching intent is reused as the result data with RESULT_CANCELED; the chosen item
        // travels in the extra.
        setResult(RESULT_CANCELED, getIntent().putExtra("publish_service_time_bean_info", info));
        finishWithAnim(this);
    }

    private void returnSelection() {
        ServiceItem item = null;
        if (items != null && items.size() > 0) {
            // The loop does not stop at the first match, so if several entries are marked the last
            // one is returned.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheck) {
                    item = items.get(i);
                }
            }
            // With no marked entry the screen closes without setting a result; with a null or
            // empty list neither finish call runs.
            if (item != null) {
                finishWithItem(item);
            } else {
                finishWithAnim(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back is routed through returnSelection instead of the default finish, so it
        // returns the marked entry just as the back arrow does.
        returnSelection();
    }

    @Override
    public void onFloatingClick() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
