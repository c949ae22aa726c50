/*
 * Builds and shows the app's dialogs: spinner dialogs for work in progress, a kick-out dialog when
 * the login has lapsed, and a prompt that opens this app's system settings page. The kick-out
 * dialog is kept in a static field, so repeated expired-session responses show it only once. Both
 * of its buttons clear the stored user through UserManager.logout2 before navigating.
 */
package com.galsario.galsario.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.view.dialog.KickOutDialog;
import com.galsario.galsario.view.dialog.LoadingDialog;
import com.galsario.galsario.view.dialog.UpdateDialog;

/**
 * 对话框工厂：加载框、被踢下线、升级提示
 */
public class LoadingDialogs {

    //正在显示的被踢下线对话框，同时只显示一个
    private static KickOutDialog kickOutDialog;

    /**
     * 不可取消的加载框
     */
    public static Dialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 可按返回键取消的加载框
     */
    public static Dialog createCancelableLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 带提示文字的加载框，文字为空时不显示
     */
    public static Dialog createLoadingDialogWithText(Context context, final String text) {
        // Builds on the non-cancelable dialog. The text is applied in onShow each time the dialog
        // is shown, so a dialog shown again gets it again.
        final Dialog dialog = createLoadingDialog(context);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                TextView tipsText = (TextView) dialog.findViewById(R.id.tv_loading_tips);
                tipsText.setText(text);
                tipsText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });
        return dialog;
    }

    /**
     * 登录失效（401）：清除登录信息后，退出登录回到首页，或重新登录
     */
    public static void showKickOutDialog(final Activity activity) {
        // Does nothing for a finishing activity or while a kick-out dialog is on screen. A
        // dismissed one is replaced by a new dialog tied to the current activity.
        if (activity.isFinishing() || (kickOutDialog != null && kickOutDialog.isShowing())) {
            return;
        }
        kickOutDialog = new KickOutDialog(activity);
        // Not cancelable, so the user has to choose one of the two actions.
        kickOutDialog.setCancelable(false);
        kickOutDialog.setOnKickOutListener(new KickOutDialog.OnKickOutListener() {
            @Override
            public void onExitLogin() {
                kickOutDialog.dismiss();
                // The local user and the IM session are cleared before navigating, so MainActivity
                // opens logged out.
                UserManager.logout2(activity);
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task and
                // closes the activities above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AndroidUtils.startActivityWithAnim(activity, intent);
            }

            @Override
            public void onRestartLogin() {
                kickOutDialog.dismiss();
                UserManager.logout2(activity);
                // LoginActivity is pushed on top, without clearing the activities below it.
                AndroidUtils.startActivityWithAnim(activity, new Intent(activity, LoginActivity.class));
            }
        });
        kickOutDialog.show();
    }

    /**
     * 升级需要开启通知栏权限：提示内容，点击更新去应用设置页
     */
    public static void showUpgradeDialog(final Activity activity, String content) {
        // Passes an empty title, so only the content text carries the message.
        final UpdateDialog dialog = new UpdateDialog(activity, "", content, 0);
        dialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }

            @Override
            public void onUpdateClick() {
                dialog.dismiss();
                // Opens this app's details page in system settings, identified by a package URI
                // built from its own package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }

            @Override
            public void onOutsideTouch() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
