/*
 * Settings screen that routes taps to password change, black list, about, cache clearing, logout
 * and update checking. Cache clearing first measures the internal and external cache folders,
 * clears the IM image loader, then deletes the files on a background thread. The update check goes
 * through VersionPresenter, whose callbacks toggle checkingUpdate and a loading dialog, compare
 * the installed version name with the server version and, when the server's is newer, show an
 * UpdateDialog. Accepting the dialog calls downloadApk, which checks storage permissions and
 * notification status before starting UpdateVersionService with the apk URL and file name that
 * onVersionSuccess stored in fields.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.galsario.galsario.R;
import com.galsario.galsario.download.DownloadManager;
import com.galsario.galsario.download.DownloadTask;
import com.galsario.galsario.callback2.DownloadCallback;
import com.galsario.galsario.im.addblack.BlackListActivity;
import com.galsario.galsario.model.ImageListResponse;
import com.galsario.galsario.model.VersionInfo;
import com.galsario.galsario.model.VersionResponse;
import com.galsario.galsario.presenter.OnlineStatusPresenter;
import com.galsario.galsario.presenter.VersionPresenter;
import com.galsario.galsario.view2.VersionCallback;
import com.galsario.galsario.view2.OfflineView;
import com.galsario.galsario.service.UpdateVersionService;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.UpdateDialog;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OfflineView, VersionCallback, PermissionUtils.PermissionCallback{

    private static final int REQUEST_CODE_PERMISSION = 1001;

    private RelativeLayout updatePswLayout;                //更新密码所在的id
    private RelativeLayout checkUpdateLayout;              //检查更新所在的
    private RelativeLayout deleteCacheLayout;              //清除缓存所在的id
    private RelativeLayout aboutUsLayout;                   //关于我们id
    private RelativeLayout blackListLayout;                 //黑名单id
    private TextView logoutView;                           //注销
    /**
     * Logout progress dialog, created on the first onOfflineStart and reused afterwards.
     */
    Dialog logoutDialog;

    private OnlineStatusPresenter userInfoPresenter;        //注销token
    private VersionPresenter versionCheckPresenter;         //检查更新的Prersenter
    private Dialog updateCheckingDialog;                    //加载版本检测对话框

    /**
     * Both are set together in onVersionSuccess, and only when a newer version is found; they stay
     * empty until then.
     */
    private String apkUrl = "";                             //apk下载地址
    private String apkFileName = "";                       //apk文件名称
    /**
     * Task and target file are filled by prepareDownloadTask from apkUrl and apkFileName;
     * startDownload hands downloadTask to downloadManager.
     */
    private DownloadTask downloadTask;                      //下载任务
    private DownloadManager downloadManager;                //下载管理类
    private File apkFile;                                   //下载的apk文件
    private ProgressDialog downloadProgressDialog;          //下载进度

    /**
     * Set in onVersionStart and cleared in onVersionCompleted. checkVersion skips a new request
     * while it is true, so repeated taps do not start parallel checks.
     */
    private boolean checkingUpdate = false;                 //是否是检测更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews(){
        setupToolbar(getString(R.string.setting), this, 0, "", View.GONE);

        updatePswLayout = (RelativeLayout) findViewCompat(R.id.rl_update_psw);
        blackListLayout = (RelativeLayout) findViewCompat(R.id.rl_black_list);
        checkUpdateLayout = (RelativeLayout) findViewCompat(R.id.rl_check_update);
        deleteCacheLayout = (RelativeLayout) findViewCompat(R.id.rl_delete_cache);
        aboutUsLayout = (RelativeLayout) findViewCompat(R.id.rl_about_us);
        logoutView = (TextView) findViewCompat(R.id.tv_logout);
        logoutView.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        deleteCacheLayout.setOnClickListener(this);
        updatePswLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);

        // Logout is offered only to logged-in users. This is checked once when the views are
        // built, so visibility is not refreshed if the login state changes while the screen is
        // open.
        if(UserManager.isLoggedIn()){
            logoutView.setVisibility(View.VISIBLE);
        }else{
            logoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_update_psw:
                // Password change and black list both require login; guests get gotoLogin instead.
                if(UserManager.isLoggedIn()){
                    Intent intent = new Intent(this, FindPasswordOneActivity.class);
                    intent.putExtra("is_from_page",2);
                    startActivityWithAnim(this, intent);
                }else{
                    gotoLogin();
                }
                break;
            case R.id.rl_black_list:
                if(UserManager.isLoggedIn()){
                    BlackListActivity.start((Context) this);
                }else{
                    gotoLogin();
                }

                break;
            case R.id.rl_check_update:
                checkVersion();
                break;
            case R.id.rl_delete_cache:
                // Measures before clearing, so an empty cache only shows a toast. The IM image
                // loader cache is cleared here on the UI thread, before the background file
                // deletion.
                if(getCacheSize()!=0){
                    NimUIKit.getImageLoaderKit().clear();
                    clearCache();
                }else{
                    ToastUtils.showShortToast("当前没有缓存，不需要进行清理！");
                }

                break;
            case R.id.rl_about_us:
                startActivityWithAnim(this, new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_logout:
                // Logout here calls logout2 and closes the screen directly, without the
                // OnlineStatusPresenter round trip handled by the onOffline callbacks.
                UserManager.logout2(this);
                finishWithAnim(this);
                break;
        }
    }

    private void clearCache(){
        // The worker thread waits 2000 ms before deleting, so the loading dialog stays visible for
        // at least that long. The dialog is dismissed from that thread, and only the toast is
        // posted to the UI thread.
        final Dialog dialog = LoadingDialogs.createLoadingDialogWithText(this,"清除缓存中...");
        dialog.show();
        new Thread(){
            public void run(){
                SystemClock.sleep(2000);
                clearAppCache();
                dialog.dismiss();
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getString(R.string.clear_cache_success));
                    }
                });
            }
        }.start();
    }

    private void clearAppCache(){
        deleteRecursively(getCacheDir());
        // The external cache is touched only when storage is mounted. The same check guards
        // getCacheSize, so measuring and clearing cover the same folders.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteRecursively(getExternalCacheDir());
        }
    }

    // Deletes the files under the directory; the directories themselves are kept
    private static void deleteRecursively(File src){
        // A missing path, or one that is not a directory, is ignored, so a null external cache dir
        // does nothing.
        if(src!=null && src.exists() && src.isDirectory()){
            for(File child:src.listFiles()){
                if(child.isDirectory()){
                    deleteRecursively(child);
                }else{
                    child.delete();
                }
            }
        }
    }

    /**
     * Sum in bytes of both caches; the caller only compares it with 0. An exception is printed and
     * leaves whatever was summed before it.
     */
    private long getCacheSize(){
        long cacheSize = 0;
        try {
            cacheSize = getDirSize(this.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getDirSize(this.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * Adds file lengths recursively, descending into each subdirectory. An exception stops the
     * scan of that directory and returns the partial sum instead of propagating.
     */
    public static long getDirSize(File dir) throws Exception{
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getDirSize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * Lazily creates the presenter and asks it to update the online status for the current user
     * and the given id. Results arrive in the onOffline callbacks below.
     */
    private void loadUserInfo(int userId){
        if(userInfoPresenter==null){
            userInfoPresenter = new OnlineStatusPresenter(this);
        }
        userInfoPresenter.updateOnlineStatus(UserManager.getUserId(), userId);
    }

    @Override
    public void onOfflineStart() {
        if(logoutDialog==null){
            logoutDialog = LoadingDialogs.createLoadingDialogWithText(this,"正在注销用户信息中...");
        }
        logoutDialog.show();
    }

    @Override
    public void onOfflineSuccess(ImageListResponse imageListResponse) {
        // The local logout runs only after the server confirms, then the screen closes.
        UserManager.logout2(this);
        finishWithAnim(SettingActivity.this);
    }

    @Override
    public void onOfflineError(String code, String msg) {
        // Only code "401" gets the kick-out dialog; every other code shows a generic retry toast.
        if(code.equals("401")){
            LoadingDialogs.showKickOutDialog(this);
        }else{
            ToastUtils.showShortToast("注销用户信息失败，请重试");
        }

    }

    @Override
    public void onOfflineFinish() {
        // Dismisses the logout dialog on finish, whether the request succeeded or failed.
        if(logoutDialog!=null){
            logoutDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only the presenters that were actually created.
        if(userInfoPresenter!=null){
            userInfoPresenter.detachView();
        }
        if(versionCheckPresenter!=null){
            versionCheckPresenter.detachView();
        }

    }

    private void checkVersion(){
        if(versionCheckPresenter==null){
            versionCheckPresenter = new VersionPresenter(this);
        }
        if(!checkingUpdate){
            versionCheckPresenter.checkVersion(0);
        }
    }

    @Override
    public void onVersionStart() {
        checkingUpdate = true;
        if(updateCheckingDialog==null){
            updateCheckingDialog = LoadingDialogs.createLoadingDialogWithText(SettingActivity.this,"检测更新中...");
        }
        updateCheckingDialog.show();
    }

    @Override
    public void onVersionSuccess(VersionResponse response) {
        // A missing payload ends silently, with no toast.
        if(response._data == null || response._data.equals("")){
            return;
        }
        // Exceptions while comparing versions or building the dialog are only printed, so a
        // malformed version shows nothing to the user.
        try {
            if(!TextUtils.isEmpty(response._data.version)){
                // An update is offered only when isVersionLess reports the installed version name
                // as older than the server's. The file name follows GalsaRio-V<version>.apk; for
                // example, version 2.1.0 gives GalsaRio-V2.1.0.apk.
                if(AndroidUtils.isVersionLess(AndroidUtils.getVersionName(this),response._data.version)){
                    apkUrl = response._data.url;                                                                                        //获取更新的Apk路径
                    apkFileName = "GalsaRio" + "-V" + response._data.version + ".apk";                                                      //获取更新的文件名称
                    showUpdateDialog(response._data);
                }else{
                    ToastUtils.showShortToast(getString(R.string.is_the_newest_version));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVersionFailed(String code, String msg) {
        // With no network, the generic message is shown. Otherwise the code and message are joined
        // without a separator; for example, "500" and "error" give "500error".
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        } else {
            ToastUtils.showShortToast(code + msg);
        }
    }

    @Override
    public void onVersionCompleted() {
        // Clearing the flag here lets the next tap start a new check.
        checkingUpdate = false;
        if(updateCheckingDialog!=null){
            updateCheckingDialog.dismiss();
        }
    }

    private void prepareDownloadTask(){
        if(!TextUtils.isEmpty(apkUrl)){
            // The apk path is in the public Downloads folder and named from apkFileName. Nothing
            // is prepared while apkUrl is empty.
            apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkFileName);
            downloadTask = new DownloadTask(apkUrl);
            downloadTask.setFilePath(apkFile.getAbsolutePath());
            downloadTask.setListener(downloadCallback);
        }
    }

    /**
     * Listener attached to downloadTask. onSuccess, onError and onProgress all use
     * downloadProgressDialog, so it must already exist; startDownload creates it before starting.
     */
    DownloadCallback<DownloadTask> downloadCallback = new DownloadCallback<DownloadTask>() {
        @Override
        public void onStart() {
            Logger.printInfo("开始下载");
        }

        @Override
        public void onComplete() {
            Logger.printInfo("下载完成");
        }

        @Override
        public void onSuccess(DownloadTask result) {
            downloadProgressDialog.dismiss();
            Logger.printInfo("保存的路径"+result.getFilePath());
            File file = new File(result.getFilePath());
            installApk(file);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            downloadProgressDialog.dismiss();
            Logger.printInfo("下载失败"+e.toString());
        }

        @Override
        public void onCancel() {
            super.onCancel();
            Logger.printInfo("下载暂停");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Logger.printInfo("下载停止");
        }

        @Override
        public void onProgress(long totalSize, long downloadSpeed) {
            Logger.printInfo("下载中");
            Logger.printInfo("已经下载3=="+totalSize);
            Logger.printInfo("apk总长度=="+downloadSpeed);
            // The code uses downloadSpeed as the maximum and totalSize as the current value. For
            // example, totalSize 512 and downloadSpeed 2048 log progress 25 and set max 2048,
            // progress 512. Both are cast to int for the dialog.
            Logger.printInfo("进度=="+(int) ((100 * totalSize) / downloadSpeed));
            downloadProgressDialog.setMax((int) downloadSpeed);
            downloadProgressDialog.setProgress((int) totalSize);
        }
    };


    private void showUpdateDialog(final VersionInfo info){
        // The dialog is not cancelable, so the only exits are the listener's close, update and
        // outside-touch callbacks.
        final UpdateDialog updateDialog = new UpdateDialog(this,info.version,info.content,info.flag);
        updateDialog.setCancelable(false);
        updateDialog.show();
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onCloseClick() {
                Logger.printInfo("取消版本升级");
                // When flag is 1, closing the dialog or touching outside it finishes every
                // activity through ActivityStack before the dialog is dismissed.
                if(info.flag==1){
                    ActivityStack.getInstance().finishAllSafely();
                }
                updateDialog.dismiss();
            }

            @Override
            public void onUpdateClick() {
                Logger.printInfo("版本升级");
                updateDialog.dismiss();
                // The dialog is dismissed before the permission check, so a denied permission
                // leaves no update dialog on screen.
                downloadApk();
            }

            @Override
            public void onOutsideTouch() {
                Logger.printInfo("点击遮罩取消版本升级");
                if(info.flag==1){
                    ActivityStack.getInstance().finishAllSafely();
                }
                updateDialog.dismiss();
            }
        });
    }

    private void startDownload(){
        // The progress dialog is created before the download starts because the callback's
        // progress and result handlers use it.
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.show();
        downloadManager.start(downloadTask);
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On API 24 and later, the installer receives a FileProvider content URI with read
        // permission, and the authority string has to match the provider declared in the manifest.
        // Older versions use a plain file URI and a new-task flag.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this,
                    "com.galsario.galsario.fileProvider",
                    file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Every activity is finished once the installer has been launched.
        ActivityStack.getInstance().finishAllSafely();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionUtils with this activity as the callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only REQUEST_CODE_PERMISSION gets a denial toast; the granted callback does nothing.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                ToastUtils.showShortToast("您拒绝了「版本更新」所需要的相关权限!");
                break;
        }
    }

    @PermissionRequest(REQUEST_CODE_PERMISSION)
    private void downloadApk() {
        // With both storage permissions and notifications enabled, UpdateVersionService receives
        // the apkUrl and fileName extras. With notifications off, a dialog asks the user to enable
        // them and nothing is downloaded. Without the permissions, a rationale is shown and a
        // request is made under REQUEST_CODE_PERMISSION.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Logger.printInfo("下载apk1");
            Logger.printInfo("通知栏权限2："+AndroidUtils.isNotificationEnabled(this));
            if(AndroidUtils.isNotificationEnabled(this)){
                Intent intent = new Intent(this, UpdateVersionService.class);
                intent.putExtra("apkUrl", apkUrl);
                intent.putExtra("fileName", apkFileName);
                startService(intent);
            }else{
                Logger.printInfo("开启通知栏权限-settingActivity");
                LoadingDialogs.showUpgradeDialog(this,"版本升级需要以下权限：\n\n通知管理中开启应用的通知栏权限");
            }
        }else {
            PermissionUtils.requestPermissions(this, "下载新版本需要以下权限:\n\n访问您设备的存储空间", REQUEST_CODE_PERMISSION, permissions);
        }
    }

}
