/*
 * Robolectric tests that drive account tasks through the app's own screens, starting from the mine
 * tab of MainActivity. They check the outcome in the test backend's tables, in UserManager and in
 * the IM client. Each test seeds the backend with newAccount or signIn and moves from page to page
 * with follow, given the page that started the next one and its expected class. waitUntil covers
 * asynchronous replies. Child pages end with setResult, and returnResult hands that result back to
 * the opener, because pages here do not deliver results to each other on their own.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.AddGameActivity;
import com.galsario.galsario.activity.AddSelectInfoActivity;
import com.galsario.galsario.activity.AddWriteInfoActivity;
import com.galsario.galsario.activity.AuthenticateAnchorActivity;
import com.galsario.galsario.activity.BindPhoneInpswActivity;
import com.galsario.galsario.activity.FindPasswordOneActivity;
import com.galsario.galsario.activity.ImgCutActivity;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.MessageActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.RegisterActivity;
import com.galsario.galsario.activity.RegisterInputUserInfoActivity;
import com.galsario.galsario.activity.RegisterOrFindPswInputPswActivity;
import com.galsario.galsario.activity.SettingActivity;
import com.galsario.galsario.activity.UploadImageActivity;
import com.galsario.galsario.service.AddGameIntentService;
import com.galsario.galsario.service.OnOfflineIntentService;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.GameCardDialog;
import com.galsario.galsario.view.dialog.KickOutDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 账号相关的各项工作，从用户进入的页面开始，走应用自己的页面和后台替身
 */
public class AccountJobsTest extends AppTestBase {

    /**
     * Shared by every test and by setNewPassword as the account's phone number; PASSWORD is
     * inherited from the base class.
     */
    private static final String PHONE = "13911112222";
    /**
     * setNewPassword sets this and b5 then logs in with it, so it must differ from PASSWORD for
     * the test to prove the change.
     */
    private static final String NEW_PASSWORD = "xyz789";

    @Test
    public void b1_loginWithPhone() {
        // The account is seeded straight into the backend, so the login below goes through the
        // normal password check.
        int uid = newAccount(PHONE);
        LoginActivity login = openLogin();
        typeLogin(login, PHONE, PASSWORD);
        // A successful login finishes the page; the toast and the user id are checked only after
        // that.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals(uid, UserManager.getUserId());
        // The IM account is the user id as text, so a mismatch means the IM login used a different
        // id.
        assertEquals(String.valueOf(uid), NIMClient.getCurrentAccount());
        // The first OnOfflineIntentService start must carry 1 under OFFLINE_ON_KEY; -1 is the
        // default when the extra is missing, which fails the check.
        assertEquals(1, startedService(OnOfflineIntentService.class).getIntExtra(AppConstants.OFFLINE_ON_KEY, -1));
        // A broadcast with action topic_community_refresh must also have been sent during login.
        assertTrue(Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "topic_community_refresh".equals(intent.getAction())));
    }

    @Test
    public void b2_loginWithWeChat() {
        LoginActivity login = openLogin();
        // No account is seeded here; tapping tv_wechat alone creates the backend user checked
        // below.
        login.findViewById(R.id.tv_wechat).performClick();
        waitUntil(login::isFinishing);
        assertEquals("登录成功", lastToast());
        Rec user = user(UserManager.getUserId());
        // u_wx is 1 for the tv_wechat path and 0 for the tv_qq path in b3, and u_t_id must be
        // filled.
        assertEquals(1, user.i("u_wx"));
        assertFalse(user.s("u_t_id").isEmpty());
        assertEquals(user.s("u_name"), UserManager.getUserInfo().u_name);
    }

    @Test
    public void b3_newQqUserUploadsAvatar() throws Exception {
        // Grants storage and camera permissions and writes one image before the picker opens.
        putPictureInGallery();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_qq).performClick();
        // A new user from tv_qq is sent to UploadImageActivity before login completes, and the
        // login page is already finishing at that point.
        waitForStart(login);
        UploadImageActivity upload = follow(login, UploadImageActivity.class);
        assertTrue(login.isFinishing());
        upload.findViewById(R.id.cv_image).performClick();
        pickAndCutPicture(upload);
        upload.findViewById(R.id.tv_upload_complete).performClick();
        // The login toast only appears once the avatar upload page finishes.
        waitUntil(upload::isFinishing);
        assertEquals("登录成功", lastToast());
        Rec user = user(UserManager.getUserId());
        assertEquals(0, user.i("u_wx"));
        assertTrue(user.s("u_url").length() > 0);
        assertEquals(String.valueOf(user.i("u_id")), NIMClient.getCurrentAccount());
    }

    @Test
    public void b4_register() {
        LoginActivity login = openLogin();
        RegisterActivity register = openRegister(login);
        // Enters the SMS code the backend recorded for this phone, then waits for the password
        // page to start.
        passSmsCheck(register, PHONE);
        RegisterOrFindPswInputPswActivity password = follow(register, RegisterOrFindPswInputPswActivity.class);
        typePasswordTwice(password, PASSWORD);
        RegisterInputUserInfoActivity info = follow(password, RegisterInputUserInfoActivity.class);
        info.findViewById(R.id.rl_register_name).performClick();
        writeInfo(info, "小红");
        info.findViewById(R.id.rl_register_sex).performClick();
        AddSelectInfoActivity sex = follow(info, AddSelectInfoActivity.class);
        // Position 1 of the sex list is stored as u_sex 0, as asserted below.
        clickItem(sex.findViewById(R.id.rv_select_info), 1);
        // The select page only called setResult; returnResult delivers it to the info page.
        returnResult(info, sex);
        info.findViewById(R.id.tv_register_complete).performClick();
        waitForStart(info);
        // Finishing registration opens AddGameActivity and closes the register, password and login
        // pages.
        follow(info, AddGameActivity.class);
        assertEquals("登录成功", lastToast());
        assertTrue(register.isFinishing() && password.isFinishing() && login.isFinishing());
        Rec user = user(backend().userId(PHONE));
        assertEquals("小红", user.s("u_name"));
        assertEquals(0, user.i("u_sex"));
        // Passwords are stored as EncryptUtil.encrypt output, so comparing against the plain text
        // would fail.
        assertEquals(EncryptUtil.encrypt(PASSWORD), user.s("u_pwd"));
        assertEquals(user.i("u_id"), UserManager.getUserId());
    }

    @Test
    public void b5_resetForgottenPassword() {
        int uid = newAccount(PHONE);
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_find_password).performClick();
        FindPasswordOneActivity find = follow(login, FindPasswordOneActivity.class);
        // FindPasswordOneActivity serves both flows and only its title differs: 找回密码 here and 修改密码
        // in b6.
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        setNewPassword(find);
        assertEquals(EncryptUtil.encrypt(NEW_PASSWORD), user(uid).s("u_pwd"));
        // Reuses the still-open login page to prove the new password works.
        typeLogin(login, PHONE, NEW_PASSWORD);
        waitUntil(login::isFinishing);
        assertEquals(uid, UserManager.getUserId());
    }

    @Test
    public void b6_changePassword() {
        // signIn comes from the base class and returns the signed-in account's user id;
        // setNewPassword relies on that account using PHONE.
        int uid = signIn(PHONE, "小明");
        SettingActivity setting = openMine().openSetting();
        setting.findViewById(R.id.rl_update_psw).performClick();
        FindPasswordOneActivity find = follow(setting, FindPasswordOneActivity.class);
        assertEquals("修改密码", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        setNewPassword(find);
        assertEquals(EncryptUtil.encrypt(NEW_PASSWORD), user(uid).s("u_pwd"));
    }

    @Test
    public void b7_bindPhoneDuringAnchorVerification() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_wechat).performClick();
        waitUntil(login::isFinishing);
        Mine mine = openMine();
        mine.main.findViewById(R.id.rl_autherication).performClick();
        AuthenticateAnchorActivity anchor = follow(mine.main, AuthenticateAnchorActivity.class);
        // The same TextView is kept across the flow, so it must read 已验证 after binding without the
        // anchor page being reopened.
        TextView bindText = anchor.findViewById(R.id.tv_live_anchor_bind_phone);
        assertEquals("未绑定", bindText.getText().toString());
        anchor.findViewById(R.id.rl_live_anchor_bind_phone).performClick();
        RegisterActivity register = follow(anchor, RegisterActivity.class);
        passSmsCheck(register, PHONE);
        // When started from the anchor page, the SMS step leads to BindPhoneInpswActivity instead
        // of the registration password page.
        BindPhoneInpswActivity password = follow(register, BindPhoneInpswActivity.class);
        typePasswordTwice(password, PASSWORD);
        assertTrue(password.isFinishing() && register.isFinishing());
        assertEquals("已验证", bindText.getText().toString());
    }

    @Test
    public void b8_editProfile() throws Exception {
        int uid = signIn(PHONE, "小明");
        putPictureInGallery();
        Mine mine = openMine();
        mine.main.findViewById(R.id.iv_edit_data).performClick();
        RegisterInputUserInfoActivity edit = follow(mine.main, RegisterInputUserInfoActivity.class);
        edit.findViewById(R.id.rl_register_header).performClick();
        // pickAndCutPicture needs the image that putPictureInGallery wrote above.
        pickAndCutPicture(edit);
        edit.findViewById(R.id.rl_register_signature).performClick();
        writeInfo(edit, "周末一起开黑");
        edit.findViewById(R.id.tv_register_complete).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals("周末一起开黑", user(uid).s("u_signature"));
        assertFalse(user(uid).s("u_url").isEmpty());
        // texts() switches tabs so the mine page redraws with the saved signature.
        assertTrue(mine.texts().contains("周末一起开黑"));
    }

    @Test
    public void b9_manageGameCards() {
        int uid = signIn(PHONE, "小明");
        // 注册后的添加游戏页：跳过，由服务交给服务端
        Intent afterRegister = new Intent(RuntimeEnvironment.getApplication(), AddGameActivity.class)
                .putExtra("is_from_page", 0).putExtra("is_edit_page", 0).putExtra("is_anchor_or_player", 0);
        // Launched directly with the three extras; its toolbar right button finishes the page and
        // starts AddGameIntentService.
        AddGameActivity skip = launch(AddGameActivity.class, afterRegister);
        skip.findViewById(R.id.tv_toolbar_right).performClick();
        assertTrue(skip.isFinishing());
        // Robolectric only records the service start, so the recorded intent is run by hand;
        // afterwards the backend holds one card.
        Robolectric.buildIntentService(AddGameIntentService.class, startedService(AddGameIntentService.class))
                .create().handleIntent();
        waitUntil(() -> games(uid).size() == 1);
        // 我的主页上加一张
        Mine mine = openMine();
        PersonalPageActivity page = mine.openMyPage();
        RecyclerView cards = page.findViewById(R.id.rv_show_game);
        // With one stored game the list has two items, and position 1 holds the iv_personal_game
        // control that opens AddGameActivity.
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        clickView(cards, 1, R.id.iv_personal_game);
        AddGameActivity add = follow(page, AddGameActivity.class);
        add.findViewById(R.id.rl_add_game_id).performClick();
        writeInfo(add, "123456");
        add.findViewById(R.id.rl_add_game_time).performClick();
        writeInfo(add, "晚上");
        add.findViewById(R.id.tv_add_game_complete).performClick();
        waitUntil(add::isFinishing);
        // The card added from the page is index 1 of games(uid), after the one the service stored.
        assertEquals("123456", games(uid).get(1).s("ug_gameId"));
        // 名片对话框：编辑
        AddGameActivity modify = editCard(mine.openMyPage(), 1);
        // editCard opened the page on the existing card at position 1, so only the game id is
        // changed.
        modify.findViewById(R.id.rl_add_game_id).performClick();
        writeInfo(modify, "654321");
        modify.findViewById(R.id.tv_add_game_complete).performClick();
        waitUntil(modify::isFinishing);
        assertEquals("654321", games(uid).get(1).s("ug_gameId"));
        // 名片对话框：删除
        AddGameActivity delete = editCard(mine.openMyPage(), 1);
        // On a card opened for editing the toolbar right button deletes it, leaving one card.
        delete.findViewById(R.id.tv_toolbar_right).performClick();
        waitUntil(delete::isFinishing);
        assertEquals(1, games(uid).size());
    }

    @Test
    public void b10_logout() {
        signIn(PHONE, "小明");
        Mine mine = openMine();
        assertTrue(mine.texts().contains("小明"));
        SettingActivity setting = mine.openSetting();
        // Logging out finishes the setting page at once and clears UserManager at once.
        setting.findViewById(R.id.tv_logout).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserManager.isLoggedIn());
        // The IM logout completes asynchronously, hence the wait for UNLOGIN after local state is
        // already cleared.
        waitUntil(() -> NIMClient.getStatus() == StatusCode.UNLOGIN);
        // Once logged out, the mine tab shows 点击登录 in place of the name.
        assertTrue(mine.texts().contains("点击登录"));
    }

    @Test
    public void b11_reportOnlineAfterLogin() {
        int uid = signIn(PHONE, "小明");
        // signIn started OnOfflineIntentService; running that intent by hand sets u_oFlag to 1 in
        // the backend.
        Intent report = startedService(OnOfflineIntentService.class);
        Robolectric.buildIntentService(OnOfflineIntentService.class, report).create().handleIntent();
        waitUntil(() -> user(uid).i("u_oFlag") == 1);
    }

    @Test
    public void b12_kickedOutWhenServerAnswers401() {
        int uid = signIn(PHONE, "小明");
        Mine mine = openMine();
        mine.main.findViewById(R.id.iv_edit_data).performClick();
        RegisterInputUserInfoActivity edit = follow(mine.main, RegisterInputUserInfoActivity.class);
        // Removing the user under the state lock makes the backend answer the next profile save
        // with 401.
        synchronized (backend().state()) {
            backend().state().table("users").remove(uid);
        }
        edit.findViewById(R.id.rl_register_name).performClick();
        writeInfo(edit, "小明2");
        edit.findViewById(R.id.tv_register_complete).performClick();
        // The kick-out dialog appears asynchronously, so the wait polls for it as the latest
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KickOutDialog);
        Dialog kick = ShadowDialog.getLatestDialog();
        assertTrue(kick.isShowing());
        // Restart login clears the login state and starts LoginActivity from the edit page.
        kick.findViewById(R.id.tv_restart_login).performClick();
        assertFalse(UserManager.isLoggedIn());
        follow(edit, LoginActivity.class);
    }

    @Test
    public void b12_kickedOutByImWhileOnMessages() {
        signIn(PHONE, "小明");
        MessageActivity messages = launch(MessageActivity.class, new Intent());
        // An IM kick-out leads to the same KickOutDialog as the 401 case.
        NIMClient.getService(AuthService.class).kickOut();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KickOutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The message page stays open beneath the dialog.
        assertFalse(messages.isFinishing());
    }

    // ---------- 检查与出错 ----------

    @Test
    public void loginChecksPhoneBeforeAsking() {
        newAccount(PHONE);
        LoginActivity login = openLogin();
        // An empty phone is refused on the page with a toast.
        typeLogin(login, "", PASSWORD);
        assertEquals("请输入手机号", lastToast());
        // A seven-digit number fails the format check with a different toast.
        typeLogin(login, "1391111", PASSWORD);
        assertEquals("请输入正确的手机号", lastToast());
        // User id 0 shows that neither attempt logged anyone in.
        assertEquals(0, UserManager.getUserId());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        newAccount(PHONE);
        LoginActivity login = openLogin();
        typeLogin(login, PHONE, "wrong1");
        // The server's error text becomes the toast, so the wait matches that exact message.
        waitUntil(() -> "用户名或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void wrongSmsCodeStopsRegistration() {
        RegisterActivity register = openRegister(openLogin());
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(PHONE);
        register.findViewById(R.id.tv_send_code).performClick();
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        // Chooses whichever of two fixed codes differs from the one the backend sent, so the
        // entered code is always wrong.
        String wrong = backend().lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) register.findViewById(R.id.et_verify_code)).setText(wrong);
        register.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> "205验证码错误".equals(lastToast()));
        // No next activity was started, so registration did not move on.
        assertNull(Shadows.shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerRefusesTakenPhone() {
        newAccount(PHONE);
        RegisterActivity register = openRegister(openLogin());
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(PHONE);
        register.findViewById(R.id.tv_send_code).performClick();
        waitUntil(() -> "该手机号已注册".equals(lastToast()));
        // A taken number is refused before any SMS code is recorded for it.
        assertNull(backend().lastSmsCode(PHONE));
    }

    // ---------- 共用步骤 ----------

    /** 后台替身里建一个手机号账号（密码 PASSWORD），返回用户 id */
    private static int newAccount(String phone) {
        // Every read and write of backend state in this class holds its monitor; newUser returns
        // the new row, and its u_id is returned.
        synchronized (backend().state()) {
            return backend().state().newUser("小明", phone, EncryptUtil.encrypt(PASSWORD), 1, "", "").i("u_id");
        }
    }

    private static Rec user(int uid) {
        synchronized (backend().state()) {
            return backend().state().user(uid);
        }
    }

    /** 主页“我的”标签 */
    private static class Mine {
        /**
         * The MainActivity under test; every lookup below goes through its views.
         */
        final MainActivity main;

        Mine(MainActivity main) {
            this.main = main;
        }

        /** 切走再切回“我的”，页面按当前登录状态重新显示 */
        java.util.List<String> texts() {
            main.findViewById(R.id.tv_tab_hot).performClick();
            main.findViewById(R.id.tv_tab_mine).performClick();
            // An always-true condition uses waitUntil only for the wait it performs before its
            // check, letting the tab switch settle.
            waitUntil(() -> true);
            return visibleTexts(main.findViewById(R.id.vp_main));
        }

        PersonalPageActivity openMyPage() {
            main.findViewById(R.id.rl_homepage).performClick();
            return follow(main, PersonalPageActivity.class);
        }

        SettingActivity openSetting() {
            main.findViewById(R.id.rl_setting).performClick();
            return follow(main, SettingActivity.class);
        }
    }

    private static Mine openMine() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Selecting the mine tab is what every other helper starts from.
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> true);
        return new Mine(main);
    }

    private static LoginActivity openLogin() {
        Mine mine = openMine();
        // Login is reached as a user would reach it, by tapping rl_me on the mine tab.
        mine.main.findViewById(R.id.rl_me).performClick();
        return follow(mine.main, LoginActivity.class);
    }

    private static RegisterActivity openRegister(LoginActivity login) {
        login.findViewById(R.id.tv_skip_to_register).performClick();
        return follow(login, RegisterActivity.class);
    }

    private static void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Only fills and taps; the page's checks and the request follow, so callers wait for the
        // outcome themselves.
        login.findViewById(R.id.tv_login).performClick();
    }

    /** 注册/找回密码第一步：填手机号、取短信验证码（替身记下的），填入后下一步 */
    private static void passSmsCheck(Activity page, String phone) {
        ((EditText) page.findViewById(R.id.et_phone_number)).setText(phone);
        page.findViewById(R.id.tv_send_code).performClick();
        // Polls until the backend has recorded a code for this phone, then types that exact code.
        waitUntil(() -> backend().lastSmsCode(phone) != null);
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(backend().lastSmsCode(phone));
        page.findViewById(R.id.tv_next).performClick();
        // Returns once the page has started its next activity, which callers then follow.
        waitForStart(page);
    }

    private static void typePasswordTwice(Activity page, String password) {
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ((EditText) page.findViewById(R.id.et_again_password)).setText(password);
        // Both fields get the same text, so the page's match check passes.
        page.findViewById(R.id.tv_next_confirm).performClick();
    }

    /** 找回/修改密码：验证码通过后设新密码 NEW_PASSWORD */
    private static void setNewPassword(FindPasswordOneActivity find) {
        // Always uses PHONE, so callers need an account with that number.
        passSmsCheck(find, PHONE);
        RegisterOrFindPswInputPswActivity password = follow(find, RegisterOrFindPswInputPswActivity.class);
        typePasswordTwice(password, NEW_PASSWORD);
        // Success finishes the password page and also the find page, checked below.
        waitUntil(password::isFinishing);
        assertEquals("密码修改成功", lastToast());
        assertTrue(find.isFinishing());
    }

    private static java.util.List<Rec> games(int uid) {
        synchronized (backend().state()) {
            // All game rows whose u_id matches, in the order the backend returns them.
            return backend().state().table("games").where("u_id", uid);
        }
    }

    /** 我的主页上点第 position 张游戏名片，在名片对话框里点编辑 */
    private static AddGameActivity editCard(PersonalPageActivity page, int position) {
        RecyclerView cards = page.findViewById(R.id.rv_show_game);
        // Waits for more than position items, for example at least 2 for position 1.
        waitUntil(() -> cards.getAdapter().getItemCount() > position);
        // viewId 0 clicks the whole row, which opens GameCardDialog.
        clickView(cards, position, 0);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof GameCardDialog);
        card.findViewById(R.id.iv_edit_game).performClick();
        return follow(page, AddGameActivity.class);
    }

    /** 在 caller 打开的文字输入页里写入内容并保存 */
    private static void writeInfo(Activity caller, String text) {
        // The caller must already have started AddWriteInfoActivity by tapping one of its rows.
        AddWriteInfoActivity write = follow(caller, AddWriteInfoActivity.class);
        ((EditText) write.findViewById(R.id.et_write_info)).setText(text);
        write.findViewById(R.id.tv_toolbar_right).performClick();
        returnResult(caller, write);
    }

    /** 用户允许了存储和相机权限，系统图片目录里有一张图（图片选择替身会列出它） */
    private static void putPictureInGallery() throws Exception {
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 640x480 PNG in the public pictures directory, the folder the picker lists.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "avatar.png"));
    }

    /** caller 打开了图片选择：选第一张，在裁剪页确定，结果依次交回 caller */
    private static void pickAndCutPicture(Activity caller) {
        Activity picker = follow(caller, cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity.class);
        // The picker's views are reached by position: the root's child 1 is the photo list and
        // child 0 is clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Clicks item 0, the first picture.
        list.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        // The picker's result goes back first so the caller can start ImgCutActivity; the cut
        // result is returned after it.
        returnResult(caller, picker);
        ImgCutActivity cut = follow(caller, ImgCutActivity.class);
        cut.findViewById(R.id.tv_toolbar_right).performClick();
        returnResult(caller, cut);
    }

    /** 应用启动过的这一类服务的意图（绑定的服务跳过） */
    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Pops started services one by one, dropping non-matching ones, until the class
            // matches; the queue is consumed, so a second lookup needs a new start.
            intent = Shadows.shadowOf(app).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        // Fails the test when no matching start remains.
        assertTrue(intent != null);
        return intent;
    }

    private static void waitForStart(Activity activity) {
        // Peek leaves the started intent in place for follow to take.
        waitUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** 把子页面 setResult 的结果交回给打开它的页面 */
    private static void returnResult(Activity caller, Activity child) {
        // The child must have called finish after setResult before its result is handed back.
        assertTrue(child.isFinishing());
        // The child's own launch intent is the request, so the caller sees the request code it
        // started the child with.
        Shadows.shadowOf(caller).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
    }

    private static void clickItem(RecyclerView list, int position) {
        clickView(list, position, 0);
    }

    /** 点列表第 position 项里的 viewId（0 为整项） */
    private static void clickView(RecyclerView list, int position, int viewId) {
        // Waits until the row is bound, since findViewHolderForAdapterPosition returns null for
        // rows not yet laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        android.view.View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }
}
