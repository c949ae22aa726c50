/*
 * A bottom sheet listing four fixed report reasons. Tapping one sends its text to an
 * OnReportSelectListener and closes the sheet, while the cancel button only closes it. onCreate
 * finds the views, attaches an adapter built from reasonList, then binds the clicks. The adapter
 * is built from the same list that the click handler reads, so a tapped position maps straight to
 * the reason string.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.ReportReasonAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 举报类型选项框
 */
public class ReportDialog extends Dialog {

    private String[] reasons = {"广告骚扰", "政治敏感", "散布色情内容", "其他",};
    /**
     * A fixed-size list backed by the array above; adding or removing entries throws
     * UnsupportedOperationException.
     */
    private List<String> reasonList = Arrays.asList(reasons);

    /**
     * Set only by the single-argument constructor; initAdapter passes it to the adapter.
     */
    private Context context;
    private TextView tvTitle;
    private ListView listReport;
    private TextView tvCancel;
    private ReportReasonAdapter adapter;

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReportDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ReportDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * 选择回调
     */
    public interface OnReportSelectListener {
        void onReportSelected(String reason);
    }

    private OnReportSelectListener listener;

    public void setOnReportSelectListener(OnReportSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        initViews();
        initAdapter();
        bindListeners();
    }


    private void initViews() {

        tvTitle = (TextView) findViewById(R.id.tv_tip);
        listReport = (ListView) findViewById(R.id.lv_report);
        tvCancel = (TextView) findViewById(R.id.tv_again_cancel);
    }

    private void initAdapter() {
        adapter = new ReportReasonAdapter(context, reasonList);
        listReport.setAdapter(adapter);
    }


    private void bindListeners() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDialog.this.dismiss();
            }
        });

        listReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes reasonList directly, so position 0 yields the first
                    // reason in the array.
                    listener.onReportSelected(reasonList.get(position));
                }
                // Dismisses after every tap, whether or not a listener is set.
                ReportDialog.this.dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        // Applied after super.show(): bottom-anchored, full width (-1 is MATCH_PARENT), content
        // height (-2 is WRAP_CONTENT), with decor padding cleared.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

}
