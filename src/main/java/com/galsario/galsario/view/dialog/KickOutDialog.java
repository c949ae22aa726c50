/*
 * A centered dialog offering two choices, exit login or log in again, each forwarded to an
 * OnKickOutListener. getInstance keeps one shared instance in a static field and compares the
 * caller's context with the one last used to build it. onCreate inflates the layout, finds the two
 * buttons and binds their clicks. Neither button dismisses the dialog, so closing it is left to
 * the listener or the caller.
 */
package com.galsario.galsario.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsario.galsario.R;

public class KickOutDialog extends Dialog {

    /**
     * Static, so it keeps the last context passed to the single-argument constructor; getInstance
     * compares against it by reference.
     */
    private static Context appContext;
    private TextView tvExitLogin, tvRestartLogin;

    private static KickOutDialog instance = null;

    /**
     * 回调
     */
    public interface OnKickOutListener {
        void onExitLogin();

        void onRestartLogin();
    }

    /**
     * 获取单例
     */
    public static KickOutDialog getInstance(Context context) {
        // A call with another context builds a new instance, so the dialog never shows on a
        // window of an earlier activity.
        if (instance == null || appContext != context) {
            synchronized (KickOutDialog.class) {
                instance = new KickOutDialog(context);
            }
        }
        return instance;
    }

    private OnKickOutListener listener;

    public void setOnKickOutListener(OnKickOutListener listener) {
        this.listener = listener;
    }

    protected KickOutDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public KickOutDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public KickOutDialog(Context context) {
        this(context, R.style.DialogStyle);
        // Recorded here, so every construction through this constructor updates the context that
        // getInstance compares with, not only constructions made through getInstance.
        appContext = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kick_out);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        tvExitLogin = (TextView) this.findViewById(R.id.tv_exit_login);
        tvRestartLogin = (TextView) this.findViewById(R.id.tv_restart_login);

    }

    private void initData() {
    }

    private void bindListeners() {

        tvExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when no listener is set.
                if (listener != null) {
                    listener.onExitLogin();
                }
            }
        });

        tvRestartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // As with exit, the dialog stays open after the callback.
                    listener.onRestartLogin();
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Applies centered layout again after super.show(), at full width (-1 is MATCH_PARENT) and
        // content height (-2 is WRAP_CONTENT), and clears the decor padding so the dialog reaches
        // the side edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -2;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
