/*
 * Lets the user pick one description from a server-provided list shown as a three-column grid, or
 * type free text, and sends the chosen item and text back to the launching screen. On creation it
 * reads the earlier choice and text from the launching intent, builds the views, asks
 * DescPresenter for the list, and then wires listeners. The presenter reports back through
 * showLoading, showDescList, showError and hideLoading. showDescList copies the items into
 * descList and restores the earlier choice. Saving, from the title bar or the Enter key, requires
 * non-empty trimmed text.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.b.RecyclerBaseAdapter;
import com.galsario.galsario.b.DescAdapter;
import com.galsario.galsario.c.DescListResponse;
import com.galsario.galsario.c.DescModel;
import com.galsario.galsario.h.c.DescView;
import com.galsario.galsario.k.Constants;
import com.galsario.galsario.k.DialogUtil;
import com.galsario.galsario.k.KeyboardWatcher;
import com.galsario.galsario.k.NetworkUtil;
import com.galsario.galsario.k.CommonUtils;
import com.galsario.galsario.k.ToastUtil;
import com.galsario.galsario.h.b.DescPresenter;

import java.util.ArrayList;
import java.util.List;

public class AddSelectDescActivity extends BaseActivity implements DescView {

    private RecyclerView typeRecyclerView;
    /**
     * Local copy of the fetched items whose isChecked flags record the current choice; item taps
     * and selectMatchingDesc rewrite every flag, and returnResult reads them.
     */
    private List<DescModel> descList;
    private DescAdapter typeAdapter;

    private EditText descEditText;
    private TextView countTextView;

    private DescPresenter presenter;
    /**
     * True between showLoading and hideLoading; while set, loadDescList skips the fetch, so
     * repeated taps on the error layout do not start overlapping requests.
     */
    private boolean loading = false;

    private RelativeLayout networkErrorLayout;
    private NestedScrollView contentScrollView;

    private KeyboardWatcher statusHelper;

    /**
     * selectedDesc and presetText come from the launching intent and are applied only once the
     * list arrives, in selectMatchingDesc.
     */
    private DescModel selectedDesc;
    private String presetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_select_desc);
        initViews();
        loadDescList();
        bindListeners();
    }

    private void initViews() {
        selectedDesc = (DescModel) getIntent().getSerializableExtra(Constants.EXTRA_SELECTED_DESC);
        presetText = getIntent().getStringExtra(Constants.EXTRA_DESC_TEXT);

        setupTitleBar(getString(R.string.publish_time_desc), this, 0, getString(R.string.save), 0);
        descList = new ArrayList<>();

        networkErrorLayout = (RelativeLayout) findView(R.id.rl_network_view);
        contentScrollView = (NestedScrollView) findView(R.id.sv_content);

        typeRecyclerView = (RecyclerView) findView(R.id.rv_select_type);
        descEditText = (EditText) findView(R.id.et_write_info);
        countTextView = (TextView) findView(R.id.tv_write_content_num);

        typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        typeRecyclerView.setHasFixedSize(true);
        // The adapter starts empty and gets its data in showDescList.
        typeAdapter = new DescAdapter(typeRecyclerView, new ArrayList<>());
        typeAdapter.onAttachedToRecyclerView(typeRecyclerView);
        typeRecyclerView.setAdapter(typeAdapter);
        // The header is disabled and its height forced to 0 px, so no gap appears above the grid.
        typeAdapter.setHeaderEnabled(false);
        typeAdapter.getHeaderHolder().getItemView().getLayoutParams().height = CommonUtils.dpToPx(this, 0.0F);

        // Started here and stopped in onDestroy.
        statusHelper = new KeyboardWatcher(this, getWindow().getDecorView().findViewById(android.R.id.content));
        statusHelper.start();
    }

    private void loadDescList() {
        // Created lazily, so retries reuse the same presenter.
        if (presenter == null) {
            presenter = new DescPresenter(this);
        }
        if (!loading) {
            presenter.fetchDescList();
        }
    }

    private void bindListeners() {
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Counts trimmed text, so surrounding spaces are not counted: "abc  " leaves 80 - 3 =
            // 77.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 剩余可输入字数（上限 80）
                countTextView.setText((80 - descEditText.getText().toString().trim().length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        descEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Action 0 is KeyEvent.ACTION_DOWN, so one Enter press validates once, not again
                // on key-up; only that event is consumed and other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 0) {
                    CommonUtils.hideKeyboard(descEditText, AddSelectDescActivity.this);
                    validateInput();
                    consumed = true;
                }
                return consumed;
            }

        });

        typeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // position is used as a direct index into descList; every other item is unchecked,
                // so only the tapped one stays checked.
                for (int i = 0; i < descList.size(); i++) {
                    if (position == i) {
                        descList.get(i).isChecked = true;
                    } else {
                        descList.get(i).isChecked = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
                // Replaces whatever the user typed with the checked item's des_content and puts
                // the cursor at its end.
                for (int i = 0; i < descList.size(); i++) {
                    if (descList.get(i).isChecked) {
                        descEditText.setText(descList.get(i).des_content);
                        descEditText.setSelection(descEditText.getText().toString().trim().length());
                    }
                }
            }
        });

        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout retries the fetch.
                loadDescList();
            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The title-bar Save checks connectivity before validating; Enter validates without this
        // check.
        if (NetworkUtil.isNetworkAvailable(this)) {
            validateInput();
        } else {
            ToastUtil.showToast(getString(R.string.no_network_desc));
        }
    }

    private void validateInput() {
        if (TextUtils.isEmpty(descEditText.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.publish_time_desc_tip));
        } else {
            returnResult();
        }
    }

    private void returnResult() {
        CommonUtils.hideKeyboard(descEditText, this);
        DescModel model = null;
        // The last checked item wins; model stays null when nothing is checked, such as when the
        // user only typed text or the list never loaded.
        for (int i = 0; i < descList.size(); i++) {
            if (descList.get(i).isChecked) {
                model = descList.get(i);
            }
        }
        // Extras are written onto the launching intent itself and sent back with RESULT_CANCELED.
        Intent intent = getIntent();
        intent.putExtra(Constants.EXTRA_SELECTED_DESC, model);
        intent.putExtra(Constants.EXTRA_DESC_TEXT, descEditText.getText().toString().trim());
        setResult(RESULT_CANCELED, intent);
        closePage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initViews started the watcher.
        if (statusHelper != null) statusHelper.stop();
        CommonUtils.hideKeyboard(descEditText, this);
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void showDescList(DescListResponse response) {
        // A null, data-less or empty response hides both the content and the error layout.
        if (response != null && response._data != null && response._data.size() > 0) {
            contentScrollView.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            descList.clear();
            descList.addAll(response._data);
            // descList and the adapter receive the same items.
            typeAdapter.setData(response._data, 1);
            selectMatchingDesc();
        } else {
            contentScrollView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the earlier choice by des_id, or clears every flag when there was none. In both
     * branches the editor gets presetText, not the matched item's des_content. A list item with a
     * null des_id throws here, and the exception is printed, leaving flags partly updated.
     */
    private void selectMatchingDesc() {
        try {
            if (selectedDesc != null) {
                for (int i = 0; i < descList.size(); i++) {
                    if (descList.get(i).des_id.equals(selectedDesc.des_id)) {
                        descList.get(i).isChecked = true;
                    } else {
                        descList.get(i).isChecked = false;
                    }
                }
                fillPresetText();
            } else {
                for (int i = 0; i < descList.size(); i++) {
                    descList.get(i).isChecked = false;
                }
                fillPresetText();
            }
            // Trimmed length never exceeds the full length, so the index stays in range: "ab "
            // puts the cursor at 2, before the trailing space.
            descEditText.setSelection(descEditText.getText().toString().trim().length());
            countTextView.setText((80 - descEditText.getText().toString().trim().length()) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillPresetText() {
        // A null or empty preset clears the field.
        if (TextUtils.isEmpty(presetText)) {
            descEditText.setText("");
        } else {
            descEditText.setText(presetText);
        }
    }

    @Override
    public void showError(String code, String message) {
        // Code 401 opens the login dialog and shows the error layout without a toast. Code 201
        // hides both layouts silently. Any other code shows the error layout and toasts the
        // message.
        if ("401".equals(code)) {
            DialogUtil.showLoginDialog(this);
        }
        if ("201".equals(code)) {
            contentScrollView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            contentScrollView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (!"401".equals(code)) {
                ToastUtil.showToast(message);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Clearing the flag lets the next retry tap fetch again.
        loading = false;
    }
}
