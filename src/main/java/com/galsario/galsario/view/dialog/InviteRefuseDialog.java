/*
 * A bottom-anchored dialog where the user picks one of four refusal reasons from a grid, may type
 * extra text, and submits both strings to a listener. onCreate inflates the layout, finds the
 * views, builds the reasons list with its adapter and selects the first entry, then wires the
 * click handlers. The reasons list and adapter are shared state: the grid click handler and
 * resetChecked set each entry's isRefuseChecked flag and refresh the adapter, and the submit
 * handler reads those flags. Only the single-argument constructor stores the Context that onCreate
 * uses for string lookups.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.RefuseReasonAdapter;
import com.galsario.galsario.model.RefuseReason;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请i拒绝弹框
 */
public class InviteRefuseDialog extends Dialog {

    /**
     * Set only by the single-argument constructor; setupReasons, the toast and the keyboard calls
     * read through it.
     */
    private Context context;
    private ImageView ivCancel;
    private GridView gridReasons;
    private EditText etReason;
    private TextView tvSubmit;

    /**
     * Holds one selection: after resetChecked and after every grid tap, exactly one entry has
     * isRefuseChecked set.
     */
    private List<RefuseReason> reasons;
    private RefuseReasonAdapter adapter;

    private OnRefuseSubmitListener listener;

    protected InviteRefuseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public InviteRefuseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public InviteRefuseDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
        this.context = context;
        // Sets bottom gravity before the dialog is shown; show() applies it again together with
        // full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_refuse);
        initViews();
        setupReasons();
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        gridReasons = (GridView) findViewById(R.id.gv_reason);
        etReason = (EditText) findViewById(R.id.et_reason);
        tvSubmit = (TextView) findViewById(R.id.tv_submit_reason);
        // setupReasons adds entries to this list, so it depends on initViews having run first.
        reasons = new ArrayList<>();

    }


    /**
     * 设置拒绝原因列表
     */
    private void setupReasons() {
        // Ids 1 to 4 follow the display order; every entry starts unchecked and resetChecked then
        // selects the first.
        RefuseReason reasonOne = new RefuseReason(1, context.getString(R.string.invite_refuse_reason_one), false);
        RefuseReason reasonTwo = new RefuseReason(2, context.getString(R.string.invite_refuse_reason_two), false);
        RefuseReason reasonThree = new RefuseReason(3, context.getString(R.string.invite_refuse_reason_three), false);
        RefuseReason reasonFour = new RefuseReason(4, context.getString(R.string.invite_refuse_reason_four), false);
        reasons.add(reasonOne);
        reasons.add(reasonTwo);
        reasons.add(reasonThree);
        reasons.add(reasonFour);
        adapter = new RefuseReasonAdapter(context, reasons);
        gridReasons.setAdapter(adapter);
        resetChecked();
    }

    /**
     * Checks index 0, clears all other entries and refreshes the grid, so the first reason is the
     * default choice.
     */
    private void resetChecked() {
        for (int i = 0; i < reasons.size(); i++) {
            if (i == 0) {
                reasons.get(i).isRefuseChecked = true;
            } else {
                reasons.get(i).isRefuseChecked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 绑定监听
     */
    private void bindListeners() {

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteRefuseDialog.this.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop checks every reason, and the last checked one sets refuseReason. If the
                // checked entry's description equals "其他", refuseReason stays empty and typed text
                // is required. When that text is blank, a toast is shown and the dialog stays open
                // without calling the listener.
                AndroidUtils.hideSoftKeyboard(etReason, context);
                String refuseReason = "";
                for (int i = 0; i < reasons.size(); i++) {
                    RefuseReason reason = reasons.get(i);
                    if (reason.isRefuseChecked) {
                        if ("其他".equals(reason.reasonDesc)) {
                            refuseReason = "";
                            if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                                ToastUtils.showShortToast(context.getString(R.string.invite_refuse_reason_tip));
                                return;
                            }
                        } else {
                            refuseReason = reason.reasonDesc;
                        }
                    }
                }

                if (listener != null) {
                    // Passes the chosen reason and the trimmed free text, or an empty string when
                    // the text is blank. For example, with the second reason checked and the box
                    // holding "  late  ", the listener gets that reason's text and "late".
                    listener.onRefuseSubmit(refuseReason, TextUtils.isEmpty(etReason.getText().toString().trim()) ? "" : etReason.getText().toString().trim());
                }
                // Closes after a successful submit even when no listener is set.
                InviteRefuseDialog.this.dismiss();
            }
        });


        gridReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard, then makes the tapped cell the only checked reason, in the
                // same way that resetChecked does for index 0.
                AndroidUtils.hideSoftKeyboard(etReason, context);
                for (int i = 0; i < reasons.size(); i++) {
                    if (i == position) {
                        reasons.get(i).isRefuseChecked = true;
                    } else {
                        reasons.get(i).isRefuseChecked = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 监听回调
     */
    public interface OnRefuseSubmitListener {
        /**
         * refuseReason is empty when the "其他" entry was picked; otherReason is the trimmed typed
         * text or an empty string.
         */
        void onRefuseSubmit(String refuseReason, String otherReason);
    }

    public void setOnRefuseSubmitListener(OnRefuseSubmitListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        super.show();
        // Layout is applied again after super.show(). Here -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT, so the sheet spans the full width at its content height, and clearing the
        // decor padding lets it reach the window edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

}
