/*
 * Drives the anchor's self-service screens end to end under Robolectric. Each test signs a user in
 * and opens the main screen or anchor management. It then clicks views by id or by visible text
 * and checks both the toast shown and the rows left in the backend state. A child screen is
 * followed from the activity that started it. When the child finishes, giveBack delivers its
 * result to that parent, in the order a device would. Every read or write of backend().state()
 * holds that object's monitor for the whole block. The static helpers at the bottom are shared
 * step sequences that the tests chain together.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.AddWriteInfoActivity;
import com.galsario.galsario.activity.AnchorItemManagerActivity;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AnchorManagerFanInviteDetailActivity;
import com.galsario.galsario.activity.AnchorServiceManagerActivity;
import com.galsario.galsario.activity.AnchorServiceManagerDetailActivity;
import com.galsario.galsario.activity.AuthenticateAnchorActivity;
import com.galsario.galsario.activity.EditPersonalAchievementActivity;
import com.galsario.galsario.activity.HistoryAnchorManagerActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.PublishAnchorServiceTimeActivity;
import com.galsario.galsario.activity.SetAnchorPublishTimeActivity;
import com.galsario.galsario.activity.SetPriceActivity;
import com.galsario.galsario.activity.SetYyAndZbPriceActivity;
import com.galsario.galsario.fragment.MineFragment;
import com.galsario.galsario.service.IsAddServiceIntentService;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.view.dialog.SampleImageDialog;
import com.galsario.galsario.view.dialog.SelectTimeDialog;
import com.galsario.galsario.view.dialog.ServiceTipDialog;
import com.galsario.galsario.view.dialog.ShareDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Rec;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Anchor self-management: each job from the screen a user reaches it from, against the
 * backend stand-in.
 */
public class AnchorJobsTest extends AppTestBase {

    /** A user fills in the verification form with two photos and sends it; it waits for review. */
    @Test
    public void applyToBecomeAnchor() throws IOException {
        int uid = signIn("13912340001", "小明");
        MainActivity main = launch(MainActivity.class, new Intent());
        mineTab(main).getView().findViewById(R.id.rl_autherication).performClick();
        // The intent is peeked rather than taken because giveBack needs it later to return the
        // result to MainActivity. In Robolectric, peekNextStartedActivity leaves the intent
        // queued, while getNextStartedActivity removes it.
        Intent authIntent = Shadows.shadowOf(main).peekNextStartedActivity();
        AuthenticateAnchorActivity auth = follow(main, AuthenticateAnchorActivity.class);
        auth.findViewById(R.id.iv_sample).performClick();
        // The sample dialog must be the latest dialog here, and it is closed through its own close
        // view before the form rows are filled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SampleImageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sample_close).performClick();
        fillApplication(auth);
        auth.findViewById(R.id.tv_submit_authoricate).performClick();
        // From the test thread the submission completes later, so waitUntil polls until the screen
        // finishes, and only then is the toast read.
        waitUntil(() -> auth.isFinishing());
        assertEquals("提交成功，正在认证，请耐心等待~", lastToast());
        giveBack(main, authIntent, auth);
        synchronized (backend().state()) {
            // The verification row is looked up by this user's id. The a_terrace and a_achievement
            // values it should hold are the ones fillApplication typed.
            Rec application = backend().state().table("verifications").first("u_id", uid);
            assertEquals("斗鱼", application.s("a_terrace"));
            assertEquals("国服前十", application.s("a_achievement"));
            // The a_img2 value must be a key present in the uploads map, which shows that an
            // identity photo was sent along with the texts.
            assertTrue(backend().state().uploads.containsKey(application.s("a_img2")));
            assertEquals(1, backend().state().user(uid).i("flag"));
        }
    }

    /**
     * A verified anchor opens anchor management: fan invites and my slots; the toolbar opens the
     * history of past slots. PublishTimeHistoryPresenter compares the history's answer code with a hidden
     * string (""), so the history ends in its error view.
     */
    @Test
    public void openAnchorManagement() {
        signInSeedAnchor(10001);
        AnchorManagerActivity manager = openManagement();
        assertTrue(visibleTexts(manager.getWindow().getDecorView()).contains("粉丝邀请"));
        ViewPager pager = manager.findViewById(R.id.viewpager);
        // Page 1 holds the anchor's slots. Clicking its indicator title switches the pager, and
        // the wait ensures the page is current before its fragment view is read.
        clickText(manager.findViewById(R.id.magicindicator), "我的车队");
        waitUntil(() -> pager.getCurrentItem() == 1);
        // The slots text appears only after the page's data loads, so it is polled rather than
        // asserted at once.
        View slots = page(pager, 1).getView();
        waitUntil(() -> visibleTexts(slots).contains("明天 晚上"));
        assertTrue(visibleTexts(slots).contains("带粉车队"));
        manager.findViewById(R.id.iv_toolbar_right).performClick();
        HistoryAnchorManagerActivity history = follow(manager, HistoryAnchorManagerActivity.class);
        waitUntil(() -> visibleTexts(history.getWindow().getDecorView()).contains("加载失败"));
    }

    /**
     * The anchor adds a service with its price, edits the price, sets the voice add-on price,
     * then deletes the service.
     */
    @Test
    public void manageServicesAndPrices() {
        int uid = signInSeedAnchor(10003);
        MainActivity main = launch(MainActivity.class, new Intent());
        mineTab(main).getView().findViewById(R.id.rl_service_manager).performClick();
        AnchorServiceManagerActivity services = follow(main, AnchorServiceManagerActivity.class);
        RecyclerView list = services.findViewById(R.id.rv_anchor_service_manage);
        // The service list fills after a load, so a known row text is awaited before any row is
        // opened.
        waitUntil(() -> visibleTexts(list).contains("王者之路"));

        // 添加：带粉车队，每小时 35 元
        AnchorServiceManagerDetailActivity add = openRow(services, list, 0, AnchorServiceManagerDetailActivity.class);
        setPrice(add, R.id.rl_service_manager_one, "35");
        add.findViewById(R.id.tv_add_save_service).performClick();
        waitUntil(() -> add.isFinishing());
        assertEquals("添加成功~", lastToast());
        // s_price prints as a one-element list, so the check compares its text form "[35]" rather
        // than a number.
        assertEquals("[35]", service(uid, "0").get("s_price").toString());

        // 编辑：改成 45
        resume(services);
        // After pause and resume, row 0 shows "编辑" once the list has reloaded with the saved
        // service. Opening it earlier could reach the add screen again.
        waitUntil(() -> visibleTexts(list.findViewHolderForAdapterPosition(0).itemView).contains("编辑"));
        AnchorServiceManagerDetailActivity edit = openRow(services, list, 0, AnchorServiceManagerDetailActivity.class);
        // The edit screen shows the saved price per hour with two decimals, so 35 appears as
        // "¥35.00/小时". This proves the edit path read back the first save.
        assertTrue(visibleTexts(edit.getWindow().getDecorView()).contains("¥35.00/小时"));
        setPrice(edit, R.id.rl_service_manager_one, "45");
        edit.findViewById(R.id.tv_add_save_service).performClick();
        waitUntil(() -> edit.isFinishing());
        assertEquals("修改成功~", lastToast());
        assertEquals("[45]", service(uid, "0").get("s_price").toString());

        // 语音开黑的附加价格：每小时 10 元
        resume(services);
        waitUntil(() -> visibleTexts(list.findViewHolderForAdapterPosition(0).itemView).contains("编辑"));
        // Position 4 starts SetYyAndZbPriceActivity rather than the detail screen, and its price
        // is stored under s_type "4".
        SetYyAndZbPriceActivity voice = openRow(services, list, 4, SetYyAndZbPriceActivity.class);
        ((EditText) voice.findViewById(R.id.et_input_price)).setText("10");
        voice.findViewById(R.id.tv_confirm_price).performClick();
        waitUntil(() -> voice.isFinishing());
        assertEquals("添加成功~", lastToast());
        assertEquals("[10]", service(uid, "4").get("s_price").toString());

        // 删除
        resume(services);
        waitUntil(() -> visibleTexts(list.findViewHolderForAdapterPosition(0).itemView).contains("编辑"));
        AnchorServiceManagerDetailActivity delete = openRow(services, list, 0, AnchorServiceManagerDetailActivity.class);
        // On the detail screen of an existing service, the toolbar's right view deletes it.
        // Afterwards service(uid, "0") finds no row and returns null.
        delete.findViewById(R.id.iv_toolbar_right).performClick();
        waitUntil(() -> delete.isFinishing());
        assertEquals("删除成功~", lastToast());
        assertNull(service(uid, "0"));
    }

    /** The anchor publishes tomorrow night's slot from anchor management. */
    @Test
    public void publishTimeSlot() {
        int uid = signInSeedAnchor(10002);
        AnchorManagerActivity manager = openManagement();
        // The slots page is read at position 1 directly, without switching tabs. It only needs its
        // loaded text before the add control is used.
        View slotsPage = page(manager.findViewById(R.id.viewpager), 1).getView();
        waitUntil(() -> visibleTexts(slotsPage).contains("带粉车队"));
        manager.findViewById(R.id.ll_add_time).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectTimeDialog);
        SelectTimeDialog times = (SelectTimeDialog) ShadowDialog.getLatestDialog();
        // For this seeded anchor, tomorrow daytime already carries the published label, so the
        // test chooses tomorrow night instead.
        assertEquals("明天 白天 已发布", ((TextView) times.findViewById(R.id.tv_tomorrow_morning)).getText().toString());
        times.findViewById(R.id.tv_tomorrow_night).performClick();
        PublishAnchorServiceTimeActivity publish = follow(manager, PublishAnchorServiceTimeActivity.class);
        assertEquals("带粉车队", ((TextView) publish.findViewById(R.id.tv_service_manager_one_content)).getText().toString());
        write(publish, R.id.rl_service_manager_two, "一起冲分");
        publish.findViewById(R.id.rl_service_manager_three).performClick();
        // This intent is kept so that the time screen's result can be returned to the publish
        // screen after it finishes.
        Intent timeIntent = Shadows.shadowOf(publish).peekNextStartedActivity();
        SetAnchorPublishTimeActivity time = follow(publish, SetAnchorPublishTimeActivity.class);
        // Saving without touching any picker sends the screen's preset time back.
        time.findViewById(R.id.tv_save_game_time).performClick();
        giveBack(publish, timeIntent, time);
        publish.findViewById(R.id.tv_add_save_service).performClick();
        // Publishing asks for confirmation first. The request is only made once tv_confirm in that
        // dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> publish.isFinishing());
        assertEquals("发布成功", lastToast());
        synchronized (backend().state()) {
            // The new team row is found by the content typed through write at 182. It must belong
            // to this anchor, with tt_tzone 1 for the night choice and s_type "0".
            Rec team = backend().state().table("teams").first("tt_content", "一起冲分");
            assertEquals(uid, team.i("u_id"));
            assertEquals(1, team.i("tt_tzone"));
            assertEquals("0", team.s("s_type"));
        }
    }

    /** The anchor opens a published slot and sees who booked it. */
    @Test
    public void manageSlotAndPlayers() {
        signInSeedAnchor(10001);
        synchronized (backend().state()) {
            // The booking is attached to the anchor's first team row, and it is marked paid. This
            // gives the slot screen a player with a note to list.
            Rec team = backend().state().table("teams").first("u_id", 10001);
            Rec fan = backend().state().newUser("小红", "13912340002", "", 0, "", "");
            backend().state().table("bookings").add(new Rec().with("tt_id", team.i("tt_id")).with("u_id", fan.i("u_id"))
                    .with("a_id", 10001).with("paid", 1).with("pay_money", "60.00").with("sc_content", "求带")
                    .with("s_language", 0).with("s_live", 0));
        }
        AnchorManagerActivity manager = openManagement();
        clickText(manager.findViewById(R.id.magicindicator), "我的车队");
        RecyclerView slots = page(manager.findViewById(R.id.viewpager), 1).getView().findViewById(R.id.rv_anchor_manage_time);
        waitUntil(() -> visibleTexts(slots).contains("带粉车队"));
        // Row 0 is opened after the service title shows, so the list has bound its holders.
        AnchorItemManagerActivity slot = openRow(manager, slots, 0, AnchorItemManagerActivity.class);
        waitUntil(() -> visibleTexts(slot.getWindow().getDecorView()).contains("小红"));
        // sc_content from the seeded booking is expected on the slot screen next to the fan's
        // name.
        assertTrue(visibleTexts(slot.getWindow().getDecorView()).contains("求带"));
    }

    /**
     * The anchor opens a fan's invite from the list and accepts it. The server takes it; the
     * app reads the answer through InviteActionPresenter, whose success code is hidden (""), so it goes
     * the error way (an empty toast) and sends no refresh broadcast.
     */
    @Test
    public void acceptFanInvite() {
        signInSeedAnchor(10002);
        // The invite is seeded before management opens, so the invite list's first load already
        // contains it.
        int inviteId = fanInvite(10002);
        AnchorManagerActivity manager = openManagement();
        ListView invites = page(manager.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.lv_fan_list);
        // The click targets child 1, so the wait requires at least two children. performItemClick
        // passes position 1 and id 1 with that child view.
        waitUntil(() -> invites.getChildCount() > 1);
        invites.performItemClick(invites.getChildAt(1), 1, 1);
        AnchorManagerFanInviteDetailActivity detail = follow(manager, AnchorManagerFanInviteDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.tv_agree_invite).isShown());
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("邀请状态：待处理"));
        detail.findViewById(R.id.tv_agree_invite).performClick();
        // The toast count is taken before confirming, because the expected toast text is empty and
        // only the count can show that a new one appeared.
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("", lastToast());
        synchronized (backend().state()) {
            // The server-side invite moves from "0" to "3" even though the app took its error
            // path, so the stored state is checked separately from the UI.
            assertEquals("3", backend().state().table("invites").get(inviteId).s("i_state"));
        }
    }

    /** The anchor shares the invite link from anchor management. */
    @Test
    public void shareInviteLink() {
        signInSeedAnchor(10002);
        AnchorManagerActivity manager = openManagement();
        manager.findViewById(R.id.iv_toolbar_right).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.tv_weibo).performClick();
        // The condition is already true, so waitUntil gets a single pass before the share toast is
        // read.
        waitUntil(() -> true);
        assertEquals("分享成功", lastToast());
    }

    /** The anchor edits the achievement text from the personal page. */
    @Test
    public void editAchievement() {
        int uid = signInSeedAnchor(10003);
        MainActivity main = launch(MainActivity.class, new Intent());
        mineTab(main).getView().findViewById(R.id.rl_homepage).performClick();
        PersonalPageActivity personal = follow(main, PersonalPageActivity.class);
        View edit = personal.findViewById(R.id.tv_edit_achievement);
        // The edit control becomes shown only after the personal page has loaded, so clicking it
        // earlier could hit a hidden view.
        waitUntil(() -> edit.isShown());
        edit.performClick();
        EditPersonalAchievementActivity editor = follow(personal, EditPersonalAchievementActivity.class);
        ((EditText) editor.findViewById(R.id.et_write_info)).setText("全区第一瑶");
        // The toolbar's right view saves the text. The screen then finishes and the new
        // a_achievement is checked in the backend.
        editor.findViewById(R.id.tv_toolbar_right).performClick();
        waitUntil(() -> editor.isFinishing());
        assertEquals("修改成功~", lastToast());
        synchronized (backend().state()) {
            assertEquals("全区第一瑶", backend().state().user(uid).s("a_achievement"));
        }
    }

    /** After login an anchor without a booking service is reminded and taken to service management. */
    @Test
    public void remindToAddServiceAfterLogin() {
        signInSeedAnchor(10003);
        Intent started;
        // Started services are drained one by one until the IsAddServiceIntentService intent
        // appears, and other services started at login are skipped. If none is queued,
        // getNextStartedService returns null and the getComponent call fails the test.
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!IsAddServiceIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run intent services on its own. The test builds this one with the
        // captured intent and runs handleIntent directly.
        Robolectric.buildIntentService(IsAddServiceIntentService.class, started).create().handleIntent();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ServiceTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_service).performClick();
        // The activity start is read from the application's shadow, which records the start made
        // when the dialog's add-service view is clicked.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnchorServiceManagerActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be 1. The default of 0 passed here would show that is_from_page was never
        // set.
        assertEquals(1, next.getIntExtra("is_from_page", 0));
        AnchorServiceManagerActivity services = launch(AnchorServiceManagerActivity.class, next);
        waitUntil(() -> visibleTexts(services.getWindow().getDecorView()).contains("王者之路"));
    }

    // ---------- 共用步骤 ----------

    /** 种子主播没有密码：给一个再从登录页登录 */
    static int signInSeedAnchor(int uid) {
        Rec anchor;
        synchronized (backend().state()) {
            // The seed's row is fetched and its password set inside the lock. The phone and name
            // are read from the same record afterwards to drive the login screen.
            anchor = backend().state().user(uid);
            anchor.put("u_pwd", EncryptUtil.encrypt(PASSWORD));
        }
        return signIn(anchor.s("u_phone"), anchor.s("u_name"));
    }

    static MineFragment mineTab(MainActivity main) {
        // Clicking the mine tab moves vp_main, so the current item afterwards is the mine page.
        // The cast fails if the click did not switch the pager.
        main.findViewById(R.id.tv_tab_mine).performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        return (MineFragment) page(pager, pager.getCurrentItem());
    }

    static Fragment page(ViewPager pager, int position) {
        // The adapter's instantiateItem returns the fragment it holds for that position. Callers
        // then use getView(), which is only non-null once that fragment's view exists.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** 我的 -> 主播管理 */
    static AnchorManagerActivity openManagement() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The same rl_autherication row opens verification for an ordinary user in
        // applyToBecomeAnchor. For the seeded anchors signed in before this helper, it opens
        // AnchorManagerActivity.
        mineTab(main).getView().findViewById(R.id.rl_autherication).performClick();
        return follow(main, AnchorManagerActivity.class);
    }

    /** 点一行打开填写页，填上文字保存，结果交回 */
    static void write(Activity from, int rowId, String text) {
        from.findViewById(rowId).performClick();
        // The starting intent is captured before following, so giveBack can return the text to
        // this row's caller.
        Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
        AddWriteInfoActivity write = follow(from, AddWriteInfoActivity.class);
        ((EditText) write.findViewById(R.id.et_write_info)).setText(text);
        write.findViewById(R.id.tv_toolbar_right).performClick();
        // giveBack asserts that the write screen finished. If the save click did not close it, the
        // helper fails at this point.
        giveBack(from, started, write);
    }

    /** 把已结束的 child 的结果交给启动它的 from */
    static void giveBack(Activity from, Intent started, Activity child) {
        // A child that has not finished has no result to deliver, so this assertion stops the test
        // before a result is faked.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(child);
        // receiveResult looks up the request code recorded for the starting intent. It must
        // therefore be given the very intent the parent started, not a new one.
        Shadows.shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** 认证表：五项文字各在填写页里填好，图片选择器里勾两张身份证照片 */
    static void fillApplication(AuthenticateAnchorActivity auth) throws IOException {
        // The five rows are written one after another, and each round trip completes before the
        // next row is clicked.
        write(auth, R.id.rl_live_anchor_platform, "斗鱼");
        write(auth, R.id.rl_live_anchor_room, "8888");
        write(auth, R.id.rl_live_anchor_time, "20:00-24:00");
        write(auth, R.id.rl_live_anchor_username, "小明直播");
        write(auth, R.id.rl_live_anchor_achievement, "国服前十");

        // Storage and camera permissions are granted before the picker opens, so permission checks
        // pass when it reads the pictures directory.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // mkdirs creates the public pictures directory if it does not exist yet. The two files
        // written into it give the picker exactly two entries to choose.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        writeFile(new File(pictures, "card_front.jpg"), "front");
        writeFile(new File(pictures, "card_back.jpg"), "back");
        RecyclerView images = auth.findViewById(R.id.rv_upload_identity_card);
        // The upload grid has no children until layout runs, so its first cell is awaited before
        // its image view is clicked.
        waitUntil(() -> images.getChildCount() > 0);
        images.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent pickIntent = Shadows.shadowOf(auth).peekNextStartedActivity();
        BGAPhotoPickerActivity picker = follow(auth, BGAPhotoPickerActivity.class);
        // The picker's layout is reached by child index. The content root's child 0 holds child 1,
        // the file list, and child 0, the button clicked after selection.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) pickerRoot.getChildAt(1);
        // Items at positions 0 and 1 are clicked with null views to select both written files.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        ((Button) pickerRoot.getChildAt(0)).performClick();
        giveBack(auth, pickIntent, picker);
    }

    /** 一位粉丝已付款、待接单的邀约，回答邀约 id */
    static int fanInvite(int anchorId) {
        synchronized (backend().state()) {
            Rec fan = backend().state().newUser("小红", "13912340003", "", 0, "", "");
            // The invite date is tomorrow relative to the backend clock. For example, now plus
            // 86400000 ms is 24 hours later, formatted yyyy-MM-dd with the US locale so the digits
            // are ASCII.
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                    .format(new java.util.Date(backend().state().now() + 86400000L));
            // i_amount 50.00 equals i_hmoney 25.00 times i_num 2. With paid 1 and i_state "0", the
            // detail screen shows the invite as pending.
            Rec invite = backend().state().table("invites").add(new Rec().with("u_id", fan.i("u_id")).with("a_id", anchorId)
                    .with("s_type", "0").with("g_id", "2").with("g_name", "英雄联盟").with("g_area", "艾欧尼亚")
                    .with("i_date", day).with("i_beginTime", "20:00").with("i_num", "2").with("i_unit", "0")
                    .with("i_hmoney", "25.00").with("i_amount", "50.00").with("sc_amount", "50.00").with("i_content", "")
                    .with("paid", 1).with("i_state", "0").with("isDiscuss", "0").with("s_language", "0").with("s_live", "0"));
            return invite.i("i_id");
        }
    }

    /** 服务列表里点一行，打开它启动的页面 */
    static <T extends Activity> T openRow(Activity from, RecyclerView list, int position, Class<T> expected) {
        list.scrollToPosition(position);
        // scrollToPosition alone does not bind a holder at once. The wait lasts until layout
        // creates the holder, because the lookup below returns null before that.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(from, expected);
    }

    /** 点价格行，在改价页填上价格确定，结果交回 */
    static void setPrice(Activity from, int rowId, String price) {
        from.findViewById(rowId).performClick();
        // The price screen's starting intent is kept so giveBack can deliver the new price to the
        // row's caller.
        Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
        SetPriceActivity setPrice = follow(from, SetPriceActivity.class);
        ((EditText) setPrice.findViewById(R.id.et_input_price)).setText(price);
        setPrice.findViewById(R.id.tv_confirm_price).performClick();
        giveBack(from, started, setPrice);
    }

    /** 用户从别的页面回到这一页 */
    static void resume(Activity activity) {
        // Calling onPause and then onResume through Instrumentation makes screens that reload in
        // onResume fetch their data again, without starting another activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static Rec service(int uid, String type) {
        synchronized (backend().state()) {
            // Returns the first row of this user whose s_type equals type, or null when there is
            // none. A missing s_type never matches, because equals is called on type.
            for (Rec service : backend().state().table("services").where("u_id", uid)) {
                if (type.equals(service.s("s_type"))) {
                    return service;
                }
            }
            return null;
        }
    }

    /** 点显示这段文字的那个 view */
    static void clickText(View root, String text) {
        // The search is depth first and does not stop at a match, so every TextView whose full
        // text equals the given text is clicked. Views that are neither TextViews nor ViewGroups
        // are ignored.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void writeFile(File file, String content) throws IOException {
        // try-with-resources closes the stream even if the write throws. The text is written as
        // UTF-8 bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
