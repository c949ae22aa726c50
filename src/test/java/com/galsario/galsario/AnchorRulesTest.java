/*
 * Drives the anchor screens through Robolectric against the backend. Each test follows the same
 * pattern. It seeds or edits backend records while holding the state's monitor, signs in through
 * the real login screen, then clicks views and follows the activities they start. Each test then
 * polls with waitUntil until a toast, a finishing activity or a backend field shows the outcome,
 * and reads the result back under the same lock. The shared steps (mineTab, fillApplication,
 * signInSeedAnchor, openManagement, fanInvite, page) come from AnchorJobsTest, so these tests
 * depend on its flow.
 */
package com.galsario.galsario;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.AddSelectInfoActivity;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AnchorServiceManagerActivity;
import com.galsario.galsario.activity.AuthenticateAnchorActivity;
import com.galsario.galsario.activity.BindPhoneInpswActivity;
import com.galsario.galsario.activity.RegisterActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.InviteRefuseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The branches the anchor screens check: a pending verification, publishing with no services,
 * refusing an invite, and the invite list's refresh broadcast.
 */
public class AnchorRulesTest extends AppTestBase {

    /** While the verification is under review, 主播认证 only shows a toast and opens nothing. */
    @Test
    public void pendingVerificationOnlyShowsToast() {
        // signIn creates the account only when the phone is unknown, so the returned uid is
        // whatever the backend assigned for this phone.
        int uid = signIn("13912340011", "小李");
        // Backend records are edited while holding the state's monitor, so the edit cannot
        // interleave with a request thread reading the same user.
        synchronized (backend().state()) {
            backend().state().table("verifications").add(new Rec().with("u_id", uid));
            backend().state().user(uid).put("flag", 1);
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        View mine = AnchorJobsTest.mineTab(main).getView();
        // The mine tab fills UserManager asynchronously. Clicking before flag 1 has arrived would
        // exercise the not-yet-applied branch instead of the pending one.
        waitUntil(() -> UserManager.getUserInfo().flag == 1);
        mine.findViewById(R.id.rl_autherication).performClick();
        assertEquals("正在认证中，请耐心等待", lastToast());
        // getNextStartedActivity returns null only if the click started no activity at all.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /**
     * An account without a phone (as third-party sign-in makes) binds one from the form: the phone
     * and its password go with the application and the server binds them.
     */
    @Test
    public void applyingWithoutPhoneBindsOne() throws IOException {
        int uid = signIn("13912340021", "小周");
        synchronized (backend().state()) {
            // An empty u_phone gives the account no phone, while it keeps its id and password for
            // signIn.
            backend().state().user(uid).put("u_phone", "");
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        View mine = AnchorJobsTest.mineTab(main).getView();
        // The empty phone must reach the app's cached user info before the form is opened, or the
        // form would show the old phone as bound.
        waitUntil(() -> UserManager.getUserInfo().u_phone.isEmpty());
        mine.findViewById(R.id.rl_autherication).performClick();
        AuthenticateAnchorActivity auth = follow(main, AuthenticateAnchorActivity.class);
        TextView bindText = auth.findViewById(R.id.tv_live_anchor_bind_phone);
        assertEquals("未绑定", bindText.getText().toString());
        AnchorJobsTest.fillApplication(auth);
        auth.findViewById(R.id.tv_submit_authoricate).performClick();
        // The refused submit leaves the form open, so the same auth instance is reused for binding
        // and for the final submit.
        assertEquals("请先绑定手机号", lastToast());

        auth.findViewById(R.id.rl_live_anchor_bind_phone).performClick();
        RegisterActivity register = follow(auth, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13912340022");
        register.findViewById(R.id.tv_send_code).performClick();
        // The SMS code exists only after the backend has handled the send-code request, so the
        // test polls for it and types whatever code the backend recorded.
        waitUntil(() -> backend().lastSmsCode("13912340022") != null);
        ((EditText) register.findViewById(R.id.et_verify_code)).setText(backend().lastSmsCode("13912340022"));
        register.findViewById(R.id.tv_next).performClick();
        // The next step waits for a server answer, so the test polls until register has started
        // the password screen before following it.
        waitUntil(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
        BindPhoneInpswActivity password = follow(register, BindPhoneInpswActivity.class);
        ((EditText) password.findViewById(R.id.et_password)).setText("xyz789");
        ((EditText) password.findViewById(R.id.et_again_password)).setText("xyz789");
        password.findViewById(R.id.tv_next_confirm).performClick();
        // bindText belongs to the still-open auth activity. Its change to 已验证 shows the bind
        // result reached the existing form without relaunching it.
        assertEquals("已验证", bindText.getText().toString());

        // The second submit now passes the phone check and sends the application with the bound
        // phone.
        auth.findViewById(R.id.tv_submit_authoricate).performClick();
        waitUntil(() -> auth.isFinishing());
        synchronized (backend().state()) {
            assertEquals("13912340022", backend().state().user(uid).s("u_phone"));
            // The stored password must equal EncryptUtil.encrypt of the typed text, so the app
            // sends it through the same encryption the backend expects.
            assertEquals(EncryptUtil.encrypt("xyz789"), backend().state().user(uid).s("u_pwd"));
            assertEquals(1, backend().state().user(uid).i("flag"));
        }
    }

    /**
     * A photo upload that fails ends the submission with a toast; once the photo is back, sending
     * again uploads both photos and sends the application.
     */
    @Test
    public void failedUploadCanBeSentAgain() throws IOException {
        int uid = signIn("13912340023", "小吴");
        MainActivity main = launch(MainActivity.class, new Intent());
        AnchorJobsTest.mineTab(main).getView().findViewById(R.id.rl_autherication).performClick();
        AuthenticateAnchorActivity auth = follow(main, AuthenticateAnchorActivity.class);
        AnchorJobsTest.fillApplication(auth);
        // The delete must succeed, so fillApplication has to leave this file in the pictures
        // folder. Removing it makes that photo's upload fail partway through the submission.
        File back = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card_back.jpg");
        assertTrue(back.delete());
        auth.findViewById(R.id.tv_submit_authoricate).performClick();
        // The submission ends only through the failure toast. The activity stays open, so the same
        // button can be pressed again.
        waitUntil(() -> "提交失败，请重试".equals(lastToast()));
        // Writing the file back restores a readable photo, so the second submit can upload both.
        Files.write(back.toPath(), "back".getBytes());
        auth.findViewById(R.id.tv_submit_authoricate).performClick();
        waitUntil(() -> auth.isFinishing());
        synchronized (backend().state()) {
            // flag 1 on the user record shows the application reached the server after the retry.
            assertEquals(1, backend().state().user(uid).i("flag"));
        }
    }

    /** The area picker for a game with no areas of its own closes on back, returning nothing. */
    @Test
    public void emptyAreaPickerClosesOnBack() {
        // The extras pick the area-picker mode and the game whose areas are looked up.
        Intent intent = new Intent().putExtra("select_info_flag", 2).putExtra("select_game_content", "CF穿越火线");
        AddSelectInfoActivity areas = launch(AddSelectInfoActivity.class, intent);
        // Back is pressed with nothing selected, so the picker finishes without returning a
        // choice.
        areas.onBackPressed();
        assertTrue(areas.isFinishing());
    }

    /** An anchor with no booking service (s_type <= 2) who adds a slot is sent to service management. */
    @Test
    public void publishingWithNoServicesOpensServiceManagement() {
        AnchorJobsTest.signInSeedAnchor(10003);
        AnchorManagerActivity manager = AnchorJobsTest.openManagement();
        // 等“我的车队”页第一次加载（没有时段）回来
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        manager.findViewById(R.id.ll_add_time).performClick();
        // The toast and the start of service management come from the same click. The toast is
        // polled because the check may need a server answer first.
        waitUntil(() -> "添加车队信息后才可以发车哦~".equals(lastToast()));
        AnchorServiceManagerActivity services = follow(manager, AnchorServiceManagerActivity.class);
        // The default of 0 makes a missing is_from_page extra fail, so the assertion proves the
        // screen was opened from the publish path.
        assertEquals(1, services.getIntent().getIntExtra("is_from_page", 0));
    }

    /**
     * Refusing needs a reason: with 其他 chosen and nothing typed the dialog stays and nothing is
     * sent; with a reason typed the refusal reaches the server with it.
     */
    @Test
    public void refusingAnInviteNeedsAReason() {
        AnchorJobsTest.signInSeedAnchor(10002);
        // The id from fanInvite is used to read the invite record back and see its state change.
        int inviteId = AnchorJobsTest.fanInvite(10002);
        AnchorManagerActivity manager = AnchorJobsTest.openManagement();
        ListView invites = AnchorJobsTest.page(manager.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.lv_fan_list);
        // Child 1 is the row clicked below, so the list must have at least two children before the
        // click.
        waitUntil(() -> invites.getChildCount() > 1);
        invites.getChildAt(1).findViewById(R.id.iv_fan_no).performClick();
        InviteRefuseDialog refuse = (InviteRefuseDialog) ShadowDialog.getLatestDialog();
        GridView reasons = refuse.findViewById(R.id.gv_reason);
        // Position 3 of the reason grid is chosen with no view and id 3. Nothing is typed yet, so
        // submitting without a reason must be refused.
        reasons.performItemClick(null, 3, 3);
        refuse.findViewById(R.id.tv_submit_reason).performClick();
        assertEquals("请选择拒绝原因", lastToast());
        assertTrue(refuse.isShowing());
        // A condition that is already true still ends with one looper idle, so any request the
        // click had posted would have run before the state is checked.
        waitUntil(() -> true);
        // i_state still "0" shows no refusal reached the server.
        assertEquals("0", invite(inviteId).s("i_state"));

        ((EditText) refuse.findViewById(R.id.et_reason)).setText("最近太忙");
        refuse.findViewById(R.id.tv_submit_reason).performClick();
        // The backend sets i_state to "2" only when the refusal arrives, so the poll ends when the
        // request has been handled.
        waitUntil(() -> "2".equals(invite(inviteId).s("i_state")));
        assertEquals("最近太忙", invite(inviteId).s("i_reason"));
    }

    /** The invite list registers its receiver: the refresh broadcast reloads it from the server. */
    @Test
    public void inviteListReloadsOnRefreshBroadcast() {
        AnchorJobsTest.signInSeedAnchor(10002);
        int inviteId = AnchorJobsTest.fanInvite(10002);
        AnchorManagerActivity manager = AnchorJobsTest.openManagement();
        ListView invites = AnchorJobsTest.page(manager.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.lv_fan_list);
        waitUntil(() -> invites.getChildCount() > 1);
        synchronized (backend().state()) {
            // The state is changed only in the backend. The list keeps its old rows until
            // something makes it reload.
            backend().state().table("invites").get(inviteId).put("i_state", "3");
        }
        // The broadcast is sent through the application context. The list reacts only if its
        // receiver is registered under this action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppConstants.ANCHOR_FAN_INVITE_REFRESH_KEY));
        // The status text for the changed state can only appear after a reload from the server, so
        // seeing it proves the receiver ran.
        waitUntil(() -> visibleTexts(invites).contains(manager.getString(R.string.order_invite_status_start)));
    }

    /**
     * Each call looks the invite up afresh, so a poll built on it sees updates made by the
     * backend's request threads.
     */
    private static Rec invite(int id) {
        synchronized (backend().state()) {
            return backend().state().table("invites").get(id);
        }
    }
}
