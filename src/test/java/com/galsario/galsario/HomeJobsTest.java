/*
 * Runs the home, anchor and personal-page features end to end against the backend. openHome
 * launches MainActivity and waits until the hot list has bound its rows. fragment finds a page by
 * searching nested fragment managers, and state wraps every backend read or write in the state's
 * lock. newUser, follows and review seed records before a screen loads them. Tests then assert on
 * visible texts gathered by texts or visibleTexts, and on backend records read through state.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.ActWebViewActivity;
import com.galsario.galsario.activity.AllOrderCommentsActivity;
import com.galsario.galsario.activity.AttentionFanActivity;
import com.galsario.galsario.activity.ImageBrowserActivity;
import com.galsario.galsario.activity.LookHasAddImageActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PartitionActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.PublishDynamicActivity;
import com.galsario.galsario.activity.SearchActivity;
import com.galsario.galsario.activity.SettingActivity;
import com.galsario.galsario.fragment.AnchorFragment;
import com.galsario.galsario.fragment.AttentionFragment;
import com.galsario.galsario.fragment.GameZoneFragment;
import com.galsario.galsario.fragment.HotFragment;
import com.galsario.galsario.fragment.MineFragment;
import com.galsario.galsario.fragment.PartitionFragment;
import com.galsario.galsario.fragment.PartitionListFragment;
import com.galsario.galsario.im.addblack.BlackListActivity;
import com.galsario.galsario.view.dialog.CouponDialog;
import com.galsario.galsario.view.dialog.GiftDialog;
import com.galsario.galsario.view.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Rec;
import backend.State;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 首页、主播与个人主页的各项功能，每项从用户进入它的界面开始
 */
public class HomeJobsTest extends AppTestBase {

    @Test
    public void hotRankingOpensAnAnchorsPage() {
        MainActivity main = openHome();
        List<String> rows = visibleTexts(hotList(main));
        // Checking that indexOf is at least 0 makes sure 小鹿 is present at all. The comparison then
        // requires 小鹿 to be listed above 阿杰.
        assertTrue(rows.indexOf("小鹿") >= 0 && rows.indexOf("小鹿") < rows.indexOf("阿杰"));
        assertTrue(rows.contains("国服前五十貂蝉"));

        // Row 2 counts from the banner header at row 0, so it is the second anchor in the ranking.
        PersonalPageActivity page = openAnchorPage(main, 2);
        assertEquals(10002, page.getIntent().getIntExtra("send_to_personal_user_id", 0));
        assertTrue(texts(page).contains("英雄联盟陪练"));
    }

    @Test
    public void bannerOpensItsTarget() {
        MainActivity main = openHome();
        tapBanner(main, 0);
        PersonalPageActivity page = follow(main, PersonalPageActivity.class);
        // The page fills its profile from the server, so the name is polled for rather than read
        // at once.
        waitUntil(() -> texts(page).contains("小鹿"));
    }

    @Test
    public void promotionPageShareGetsTheFirstShareCoupon() throws Exception {
        // The share runs as this signed-in user, so the coupon and the u_Sfirst flag land on its
        // record.
        int me = signIn("13900000301", "分享者");
        MainActivity main = openHome();
        tapBanner(main, 2);
        ActWebViewActivity act = follow(main, ActWebViewActivity.class);
        WebView webView = act.findViewById(R.id.webview);
        // The loaded URL is built from the backend's baseUrl, so the page is served by the backend
        // under test.
        assertEquals(backend().baseUrl() + "files/act_share.html?act=1", Shadows.shadowOf(webView).getLastLoadedUrl());

        // 分享按钮让页面调 callShare()，页面再经 JS 接口 GalsaRio.showShare 交回分享内容
        act.findViewById(R.id.iv_toolbar_right).performClick();
        // The share button only loads a javascript: URL. Robolectric's WebView runs no page
        // script, so nothing calls back on its own.
        assertEquals("javascript:callShare()", Shadows.shadowOf(webView).getLastLoadedUrl());
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("GalsaRio");
        // The test finds the interface registered as GalsaRio and calls showShare reflectively,
        // the way the page would. setAccessible lets the call through even when the bridge class
        // is not public.
        Method showShare = bridge.getClass().getMethod("showShare", String.class, String.class, String.class);
        showShare.setAccessible(true);
        showShare.invoke(bridge, "开黑节", "分享领券", "");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        // The success toast is shown on the click itself, before the coupon request has been
        // answered.
        assertEquals("分享成功", lastToast());

        // The coupon is granted asynchronously. Exactly one coupon for this user rules out a
        // double grant.
        waitUntil(() -> state(() -> backend().state().table("coupons").where("u_id", me).size() == 1));
        assertEquals("1", state(() -> backend().state().user(me).s("u_Sfirst")));
        // NewCouponPresenter 读的字段名被隐去（getInt("")），新券的提示框出不来：做到领券为止
        waitUntil(() -> state(() -> backend().state().table("coupons").where("u_id", me).get(0).is("shown")));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CouponDialog);
    }

    @Test
    public void searchUsersByName() {
        MainActivity main = openHome();
        // The search icon lives inside HotFragment, so it is found through the fragment's view and
        // not the activity's.
        fragment(main, HotFragment.class).getView().findViewById(R.id.iv_hot_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("阿");
        // The query 阿 matches 阿杰 but not 小鹿, which shows the search filters by name instead of
        // listing everyone.
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.content_view);
        waitUntil(() -> visibleTexts(results).contains("阿杰"));
        assertFalse(visibleTexts(results).contains("小鹿"));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        PersonalPageActivity page = follow(search, PersonalPageActivity.class);
        assertEquals(10002, page.getIntent().getIntExtra("send_to_personal_user_id", 0));

        // 搜过的词记在本地，下次打开搜索时列出
        SearchActivity again = launch(SearchActivity.class, new Intent());
        assertEquals("阿", visibleTexts(again.findViewById(R.id.lv_history)).get(0));
    }

    @Test
    public void gameZoneListsItsAnchorsAndPlayers() {
        int player = signIn("13900000501", "路人甲");
        // The seeded game row has g_id 1, so the player appears in the player list of zone 1, the
        // zone opened below.
        state(() -> backend().state().table("games").add(new Rec().with("u_id", player).with("g_id", 1)
                .with("g_name", "王者荣耀").with("ug_dan", "钻石").with("ug_gameId", "lurenjia").with("ug_area", "QQ区")));
        MainActivity main = openHome();
        main.findViewById(R.id.tv_tab_anchor).performClick();
        RecyclerView zones = fragment(main, GameZoneFragment.class).getView().findViewById(R.id.recyclerview);
        // All five zones must be counted and row 0 must be bound before it can be clicked.
        waitUntil(() -> zones.getAdapter().getItemCount() == 5 && zones.findViewHolderForAdapterPosition(0) != null);
        zones.findViewHolderForAdapterPosition(0).itemView.performClick();
        PartitionActivity partition = follow(main, PartitionActivity.class);
        // Zone 0 opens partition 1, matching the g_id seeded above.
        assertEquals(1, partition.getIntent().getIntExtra("partitionId", 0));

        View anchors = fragment(partition, PartitionFragment.class).getView();
        View players = fragment(partition, PartitionListFragment.class).getView();
        // The anchor and player lists load separately, so the wait covers both.
        waitUntil(() -> visibleTexts(anchors).contains("糖糖") && visibleTexts(players).contains("路人甲"));
        assertTrue(visibleTexts(anchors).contains("小鹿"));
        // 阿杰 is absent, so the anchor list is filtered to this game.
        assertFalse(visibleTexts(anchors).contains("阿杰"));
        assertTrue(visibleTexts(players).contains("钻石"));

        RecyclerView anchorList = anchors.findViewById(R.id.recyclerview);
        anchorList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first anchor row opens the page of user 10001.
        assertEquals(10001, follow(partition, PersonalPageActivity.class).getIntent().getIntExtra("send_to_personal_user_id", 0));
    }

    @Test
    public void usersIFollowAreListed() {
        int me = signIn("13900000601", "粉丝");
        // The follow is written straight into the backend, so the list must show it on its first
        // load.
        follows(me, 10002);
        MainActivity main = openHome();
        main.findViewById(R.id.tv_tab_anchor).performClick();
        ((ViewPager) fragment(main, AnchorFragment.class).getView().findViewById(R.id.vp_anchor)).setCurrentItem(1);
        RecyclerView list = fragment(main, AttentionFragment.class).getView().findViewById(R.id.rv_attention);
        waitUntil(() -> visibleTexts(list).contains("阿杰"));
        // 小鹿 is not followed, so only followed users are listed.
        assertFalse(visibleTexts(list).contains("小鹿"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(10002, follow(main, PersonalPageActivity.class).getIntent().getIntExtra("send_to_personal_user_id", 0));
    }

    @Test
    public void personalPageShowsProfileGamesStatsReviewsAndDynamics() {
        // newUser stores an empty password, so this fan is only a data record and never signs in.
        int fan = newUser("13900000701", "老粉");
        follows(fan, 10001);
        review(fan, 10001, "5", "技术好，声音好听");
        // One timestamp feeds both at and d_createtime, keeping the two fields of the dynamic
        // consistent.
        long at = System.currentTimeMillis();
        state(() -> backend().state().table("dynamics").add(new Rec().with("u_id", 10001).with("d_title", "")
                .with("d_content", "今晚八点开播").with("di_img", "anchor_10001.png").with("d_flag", "0")
                .with("pushUser", new ArrayList<>()).with("at", at).with("d_createtime", State.time(at)).with("d_god", "0")));
        PersonalPageActivity page = openAnchorPage(openHome(), 1);
        List<String> texts = texts(page);
        assertTrue(texts.containsAll(Arrays.asList("小鹿", "每晚带你上王者", "国服前五十貂蝉", "王者荣耀", "最强王者",
                "技术好，声音好听", "共1条评价", "5.0")));
        // The fan count of 1 comes from the single follow seeded above.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_personal_fan_numbers)).getText().toString());

        // 往下翻到按月归档的动态
        ListView list = page.findViewById(R.id.pulltozoomlistview);
        // Selecting the last row scrolls the list down so the dynamic rows get bound. Before that,
        // iv_dynamic may not exist.
        list.setSelection(list.getCount() - 1);
        Calendar now = Calendar.getInstance();
        waitUntil(() -> page.findViewById(R.id.iv_dynamic) != null
                && ((ImageView) page.findViewById(R.id.iv_dynamic)).getDrawable() != null);
        // Calendar months start at 0, hence the +1: MONTH 2 gives 3月. The header counts the one
        // seeded dynamic as 1篇.
        assertTrue(texts(page).contains(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t\t\t1篇"));
    }

    @Test
    public void giftMovesMoneyFromSenderToAnchor() {
        int me = signIn("13900000801", "土豪");
        // With a balance of 100, the dialog's balance text and the deductions below are exact.
        backend().setBalance(me, 100);
        MainActivity main = openHome();
        // Row 1 is the first anchor, and its support button opens the gift dialog.
        hotRow(main, 1).findViewById(R.id.tv_support_anchor).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(gifts.getWindow().getDecorView()).contains("余额：¥ 100.00"));
        // The gift is sent with whatever the dialog selects by default.
        gifts.findViewById(R.id.tv_determine).performClick();
        waitUntil(() -> main.getString(R.string.gift_send_success).equals(lastToast()));
        assertFalse(gifts.isShowing());
        assertEquals("99.00", state(() -> backend().state().user(me).s("u_balance")));
        // The numbers fix the gift at 1.00: the sender goes from 100 to 99.00, and the anchor's
        // balance reads 1.00 afterwards.
        assertEquals("1.00", state(() -> backend().state().user(10001).s("u_balance")));
    }

    @Test
    public void followThenUnfollow() {
        int me = signIn("13900000901", "路人乙");
        PersonalPageActivity page = openAnchorPage(openHome(), 2);
        // The same button both follows and unfollows. Each click is told apart by its toast.
        page.findViewById(R.id.iv_to_attention).performClick();
        waitUntil(() -> page.getString(R.string.attention_success).equals(lastToast()));
        assertTrue(state(() -> backend().state().table("follows").where("uid", me).get(0).i("toid") == 10002));

        page.findViewById(R.id.iv_to_attention).performClick();
        waitUntil(() -> page.getString(R.string.cancel_attention).equals(lastToast()));
        // The second click removes the follow record, leaving none for this user.
        assertTrue(state(() -> backend().state().table("follows").where("uid", me).isEmpty()));
    }

    @Test
    public void blockAUserThenRemoveFromBlacklist() {
        signIn("13900001001", "路人丙");
        MainActivity main = openHome();
        PersonalPageActivity page = openAnchorPage(main, 2);
        // The toolbar's right button asks for confirmation first. The blacklist request is sent
        // only after tv_confirm is clicked.
        page.findViewById(R.id.iv_toolbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> page.getString(R.string.add_black_list_success).equals(lastToast()));

        main.findViewById(R.id.tv_tab_mine).performClick();
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_setting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        setting.findViewById(R.id.rl_black_list).performClick();
        BlackListActivity blackList = follow(setting, BlackListActivity.class);
        LinearLayout rows = blackList.findViewById(R.id.ll_black_list);
        // The blacklist row shows the blocked user's id 10002 and the remove button, and nothing
        // else.
        assertEquals(Arrays.asList("10002", "移出"), visibleTexts(rows));
        rows.getChildAt(0).findViewById(R.id.tv_black_remove).performClick();
        // The row is removed from the LinearLayout only after the server answers, so the child
        // count is polled.
        waitUntil(() -> rows.getChildCount() == 0);
        assertEquals(blackList.getString(R.string.remove_black_list_success), lastToast());
    }

    @Test
    public void fansListAndFollowBackFromIt() {
        int fan = newUser("13900001101", "小鹿的粉丝");
        follows(fan, 10001);
        int me = signIn("13900001102", "路人丁");
        PersonalPageActivity page = openAnchorPage(openHome(), 1);
        page.findViewById(R.id.ll_personal_page_fan).performClick();
        AttentionFanActivity fans = follow(page, AttentionFanActivity.class);
        RecyclerView list = fans.findViewById(R.id.rv_attention_fan);
        waitUntil(() -> visibleTexts(list).contains("小鹿的粉丝"));
        TextView followButton = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_attention);
        // The signed-in user does not follow the fan yet, so the button starts as 关注.
        assertEquals("关注", followButton.getText().toString());

        followButton.performClick();
        waitUntil(() -> "已关注".equals(followButton.getText().toString()));
        // Following back from the fans list writes a follow from me to the fan.
        assertTrue(state(() -> backend().state().table("follows").where("uid", me).get(0).i("toid") == fan));
    }

    @Test
    public void allOrderReviewsOfAnAnchor() {
        int a = newUser("13900001201", "顾客甲");
        int b = newUser("13900001202", "顾客乙");
        review(a, 10001, "5", "带飞，下次还约");
        review(b, 10001, "4", "很耐心");
        PersonalPageActivity page = openAnchorPage(openHome(), 1);
        // The link to all reviews becomes visible only after the reviews load.
        waitUntil(() -> page.findViewById(R.id.tv_look_all_comment).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_look_all_comment).performClick();
        AllOrderCommentsActivity all = follow(page, AllOrderCommentsActivity.class);
        waitUntil(() -> texts(all).contains("很耐心"));
        // 4.5 is the average of the two reviews, (5 + 4) / 2.
        assertTrue(texts(all).containsAll(Arrays.asList("带飞，下次还约", "4.5")));
    }

    @Test
    public void imageBrowserShowsTheAvatarFullScreen() {
        PersonalPageActivity page = openAnchorPage(openHome(), 1);
        page.findViewById(R.id.circleimageview_personal_page).performClick();
        ImageBrowserActivity browser = follow(page, ImageBrowserActivity.class);
        ViewPager pager = browser.findViewById(R.id.pager);
        // One page holding the avatar, with its image loaded, means the browser is ready.
        waitUntil(() -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_browser)).getDrawable() != null);
        // The loading indicator is hidden once the image is set.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.iv_loading).getVisibility());

        // 轻点图片即关闭
        View photo = pager.getChildAt(0).findViewById(R.id.iv_browser);
        // The photo is tapped with real touch events at its centre, because a plain performClick
        // would not go through its touch handling.
        tap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
        // Advancing the main looper's clock by a second lets any delayed tap handling run before
        // finishing is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void previewAPickedImageAndRemoveIt() throws IOException {
        signIn("13900001301", "晒图的人");
        // Both permissions are granted on the application shadow, so the picker can read the
        // pictures folder without a prompt.
        Shadows.shadowOf(PlayApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An empty a.png in the pictures folder gives the picker one file to list.
        new FileOutputStream(new File(pictures, "a.png")).close();
        MainActivity main = openHome();
        main.findViewById(R.id.tv_tab_mine).performClick();
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_homepage).performClick();
        PersonalPageActivity myPage = follow(main, PersonalPageActivity.class);
        myPage.findViewById(R.id.iv_to_add_dynamic).performClick();
        PublishDynamicActivity publish = follow(myPage, PublishDynamicActivity.class);
        RecyclerView photos = publish.findViewById(R.id.rv_publish_dynamic);
        assertTrue(showsAddButton(photos));

        // 选一张图
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        // The picker is started for a result. Its intent is launched directly, and its result is
        // handed back by hand below.
        Intent pick = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity picker = launch(BGAPhotoPickerActivity.class, pick);
        // The picker's views are reached by position in its content root. Child 1 is the file
        // list, and child 0 is clicked to confirm.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) pickerRoot.getChildAt(1);
        files.performItemClick(files.getChildAt(0), 0, 0);
        pickerRoot.getChildAt(0).performClick();
        // receiveResult delivers the picker's result code and intent to publish as if the picker
        // had returned.
        Shadows.shadowOf(publish).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // Once the image is picked, cell 0 shows it and no longer shows the add button.
        waitUntil(() -> !showsAddButton(photos));

        // 点开预览，删掉它
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        LookHasAddImageActivity look = launch(LookHasAddImageActivity.class, preview);
        ViewPager pager = look.findViewById(R.id.pager);
        waitUntil(() -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_browser)).getDrawable() != null);
        look.findViewById(R.id.iv_look_delete).performClick();
        // Deleting finishes the preview, and its result is then passed to publish the same way.
        assertTrue(look.isFinishing());
        Shadows.shadowOf(publish).receiveResult(preview, Shadows.shadowOf(look).getResultCode(),
                Shadows.shadowOf(look).getResultIntent());
        // Removing the only image brings the add button back in cell 0.
        waitUntil(() -> showsAddButton(photos));
    }

    /** 只能选一张图：格子里是“+”还是选中的图 */
    private static boolean showsAddButton(RecyclerView photos) {
        // A cell that is not bound yet gives null, and the method then returns false.
        RecyclerView.ViewHolder cell = photos.findViewHolderForAdapterPosition(0);
        ImageView image = cell == null ? null : (ImageView) cell.itemView.findViewById(R.id.imageview);
        // The cell counts as the add button only when its drawable was created from
        // icon_dynamic_add.
        return image != null && image.getDrawable() != null
                && Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.icon_dynamic_add;
    }

    // ---------- 共用步骤 ----------

    static MainActivity openHome() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Waiting for row 2 makes sure the banner header and at least two anchor rows are bound.
        waitUntil(() -> hotRow(main, 2) != null);
        return main;
    }

    static RecyclerView hotList(MainActivity main) {
        return fragment(main, HotFragment.class).getView().findViewById(R.id.rv_anchor);
    }

    /** 热门列表第 position 行（0 是轮播头） */
    static View hotRow(MainActivity main, int position) {
        // Returns null while the row is not laid out, which lets pollers such as openHome wait for
        // it.
        RecyclerView.ViewHolder holder = hotList(main).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static PersonalPageActivity openAnchorPage(MainActivity main, int position) {
        hotRow(main, position).performClick();
        PersonalPageActivity page = follow(main, PersonalPageActivity.class);
        // The page is ready once its name text is filled from the server.
        waitUntil(() -> ((TextView) page.findViewById(R.id.tv_personal_page_name)).getText().length() > 0);
        return page;
    }

    static void tapBanner(MainActivity main, int index) {
        BGABanner banner = fragment(main, HotFragment.class).getView().findViewById(R.id.banner);
        // All five banner items must be loaded before a given index is selected.
        waitUntil(() -> banner.getItemCount() == 5);
        banner.setCurrentItem(index);
        // One idle pass lets the page change settle before the item view is taken.
        waitUntil(() -> true);
        banner.getItemView(index).performClick();
    }

    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // Down and up share the same down time and point, 50 ms apart, which makes a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A breadth-first search: child fragments are appended to the growing list and visited in
        // turn. The first instance of the type wins.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // If no fragment at any depth matches, the test fails.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** 在后台替身里读写，与它的请求线程互斥 */
    static <T> T state(java.util.concurrent.Callable<T> read) {
        // Every read and write holds the same monitor the backend's request threads use. Checked
        // exceptions are rethrown as AssertionError.
        synchronized (backend().state()) {
            try {
                return read.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    static int newUser(String phone, String name) {
        // The new user's u_id is returned. With an empty password, the account cannot sign in with
        // PASSWORD.
        return state(() -> backend().state().newUser(name, phone, "", 1, "", "").i("u_id"));
    }

    static void follows(int uid, int toid) {
        // The follow is stamped with the current time through State.time, the same format other
        // seeded records use.
        state(() -> backend().state().table("follows").add(new Rec().with("uid", uid).with("toid", toid)
                .with("at", State.time(System.currentTimeMillis()))));
    }

    static void review(int uid, int anchorId, String star, String content) {
        // u_name is copied from the user record inside the same lock. The nested synchronized on
        // the same monitor is reentrant, so it does not block.
        state(() -> backend().state().table("reviews").add(new Rec().with("u_id", uid).with("a_id", anchorId)
                .with("dis_star", star).with("dis_content", content).with("dis_createtime", State.time(System.currentTimeMillis()))
                .with("anonymity", "0").with("u_name", backend().state().user(uid).s("u_name")).with("u_url", "")
                .with("obj_id", "1").with("obj_flag", "0")));
    }
}
