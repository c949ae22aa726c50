/*
 * Drives the settings-area screens through real UI clicks under Robolectric and checks the results
 * in toasts, dialogs, started intents and backend tables. Each test launches MainActivity and
 * reaches its screen from the "mine" tab, through openSettings or openFeedback. It then clicks
 * views and polls with waitUntil until the asynchronous work settles. The helpers inherited from
 * AppTestBase (launch, follow, waitUntil, lastToast, visibleTexts, signIn, backend) hold the
 * shared state. feedbackOf reads the backend's feedback table under the same lock the other
 * helpers take on the state object.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.activity.AboutUsActivity;
import com.galsario.galsario.activity.FeedbackActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.SettingActivity;
import com.galsario.galsario.activity.WebViewActivity;
import com.galsario.galsario.service.UpdateVersionService;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import backend.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * I：设置与其他（清除缓存、检查更新与安装、关于我们与协议、意见反馈、分享应用）
 */
public class SettingsJobsTest extends AppTestBase {

    /** 设置里清除缓存，缓存的图片文件被删掉 */
    @Test
    public void clearImageCache() throws Exception {
        // Launched only for its cache directory and as the entry point to settings; no sign-in
        // happens first.
        MainActivity main = launch(MainActivity.class, new Intent());
        // Glide 是进程内单例，磁盘缓存留在本 JVM 第一个测试的目录里：这里放一个本次的图片缓存文件
        File cache = main.getCacheDir();
        // The path copies the disk-cache layout inside this run's cache directory, so the clear
        // action can only pass the final check by deleting this file. A 1024-byte file is enough
        // to count as cached content.
        File image = new File(cache, "image_manager_disk_cache/banner.0");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[1024]);
        SettingActivity settings = openSettings(main);
        // No user is signed in, so the settings screen must hide the logout row.
        assertFalse(settings.findViewById(R.id.tv_logout).isShown());
        settings.findViewById(R.id.rl_delete_cache).performClick();
        // Clearing finishes asynchronously, so the test polls the latest toast instead of
        // asserting right after the click.
        waitUntil(() -> "缓存已清除".equals(lastToast()));
        assertFalse(image.exists());
    }

    /** 服务端有新版本：弹更新框，点更新后下载服务取回安装包，经 FileProvider 打开安装 */
    @Test
    public void updateDownloadsAndInstallsNewVersion() throws Exception {
        // Robolectric 的外部存储根目录与公共下载目录不在一处；设成手机上的样子（Download 在根目录下）
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The shadow application records started services and activities, which the test then
        // drains. The storage permissions are granted so the download service can write the
        // package into public Downloads.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = openSettings(launch(MainActivity.class, new Intent()));
        settings.findViewById(R.id.rl_check_update).performClick();
        // The version check is a network round trip, so the update dialog shows up later.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first two visible texts are the version title and the change list, joined by
        // List.toString.
        assertEquals("[发现新版本V2.0.0, 1. 新增邀约主播\n2. 修复已知问题]",
                visibleTexts(dialog.getWindow().getDecorView()).subList(0, 2).toString());
        dialog.findViewById(R.id.tv_update).performClick();

        // Other services may start before the update service, so the queue is drained until the
        // update service's intent comes up.
        Intent download = app.getNextStartedService();
        while (!UpdateVersionService.class.getName().equals(download.getComponent().getClassName())) {
            download = app.getNextStartedService();
        }
        // The intent must carry exactly the package URL the backend publishes.
        assertEquals(apkUrl(), download.getStringExtra("apkUrl"));
        // Robolectric does not run an IntentService by itself. The test builds one around the
        // captured intent and runs handleIntent, which performs the download on this thread.
        Robolectric.buildIntentService(UpdateVersionService.class, download).create().handleIntent();
        // The install activity is started once the download completes, so the test waits for it to
        // appear in the queue.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI's authority must match the app's declared FileProvider, or the installer
        // could not open the file.
        assertEquals("com.galsario.galsario.fileProvider", install.getData().getAuthority());
        // The package is saved in public Downloads under a name built from the version. Opening it
        // as a ZIP and finding the manifest entry proves that real archive bytes were written.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GalsaRio-V2.0.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
    }

    /** 分支：已是最新版本时只提示，不弹更新框 */
    @Test
    public void noNewerVersionShowsNoDialog() {
        // Setting the installed versionName to the same version the backend offers makes the check
        // take the "already up to date" branch.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.0.0";
        SettingActivity settings = openSettings(launch(MainActivity.class, new Intent()));
        settings.findViewById(R.id.rl_check_update).performClick();
        waitUntil(() -> "已是最新版本".equals(lastToast()));
        // getLatestDialog may be null or some other dialog; instanceof is false in both cases, so
        // either outcome passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** 关于我们显示版本，用户协议在网页页打开协议地址 */
    @Test
    public void aboutUsOpensUserAgreement() {
        SettingActivity settings = openSettings(launch(MainActivity.class, new Intent()));
        settings.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        // The version label shows the package's versionName behind the app name.
        assertEquals("GalsaRio 1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.rl_user_agreement).performClick();
        WebViewActivity web = follow(about, WebViewActivity.class);
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("用户协议"));
        WebView webView = web.findViewById(R.id.webview);
        // The web screen's last loaded URL must be the agreement address.
        assertEquals("https://www.company.example/userAgreement.html", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** 提交产品建议，服务端记下内容和联系方式 */
    @Test
    public void sendFeedback() {
        // signIn returns the new user's id, which is later used to find that user's feedback rows.
        int uid = signIn("13900001501", "反馈");
        FeedbackActivity feedback = openFeedback();
        // Choosing the product-suggestion option is what stores fb_type "2" in the checks below.
        feedback.findViewById(R.id.rb_product_suggest).performClick();
        ((EditText) feedback.findViewById(R.id.et_question)).setText("希望加上夜间模式");
        ((EditText) feedback.findViewById(R.id.et_input_phone)).setText("13900001501");
        feedback.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the activity, which is the signal that the request has
        // completed.
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", lastToast());
        List<Rec> kept = feedbackOf(uid);
        // Exactly one row proves a single submit sent a single request.
        assertEquals(1, kept.size());
        assertEquals("2", kept.get(0).s("fb_type"));
        assertEquals("希望加上夜间模式", kept.get(0).s("fb_content"));
        assertEquals("13900001501", kept.get(0).s("fb_c_way"));
    }

    /** 规则：没写内容不提交 */
    @Test
    public void emptyFeedbackIsRefused() {
        int uid = signIn("13900001502", "空反馈");
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_question)).setText("   ");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The always-true condition serves only as a settle step, letting queued main-thread work
        // run before the asserts.
        waitUntil(() -> true);
        assertEquals("请描述遇到的问题", lastToast());
        assertFalse(feedback.isFinishing());
        // The refused submit must not have reached the backend at all.
        assertTrue(feedbackOf(uid).isEmpty());
    }

    /** “分享给好友”选微信，经友盟分享完成 */
    @Test
    public void shareApp() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.rl_share).performClick();
        // The share dialog opens synchronously on the click, so the latest dialog can be taken at
        // once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.tv_wechat).performClick();
        waitUntil(() -> true);
        assertEquals("分享成功", lastToast());
        // Finishing the share dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    // ---------- 共用步骤 ----------

    /** 主页面“我的”标签里点“设置” */
    private static SettingActivity openSettings(MainActivity main) {
        // The settings row lives on the "mine" tab, so that tab must be selected before the row is
        // clicked.
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.rl_setting).performClick();
        // follow takes the activity that main just started and asserts its class.
        return follow(main, SettingActivity.class);
    }

    private static FeedbackActivity openFeedback() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.rl_feedback).performClick();
        return follow(main, FeedbackActivity.class);
    }

    /**
     * Reads take the state object's monitor, the same lock every other backend-state helper uses,
     * so a row list is never read while it is being modified.
     */
    private static List<Rec> feedbackOf(int uid) {
        synchronized (backend().state()) {
            return backend().state().table("feedback").where("u_id", uid);
        }
    }

    /**
     * Built from the backend's base URL, so it matches wherever the server listens.
     */
    private static String apkUrl() {
        return backend().baseUrl() + "files/galsario-2.0.0.apk";
    }
}
