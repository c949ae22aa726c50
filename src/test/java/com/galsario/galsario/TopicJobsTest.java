/*
 * Drives the topic and personal-dynamic screens end to end under Robolectric. Each test seeds rows
 * into the backend state tables "dynamics", "comments" and "likes", launches an activity, and
 * clicks real views. It then follows each started activity and checks both the texts on screen and
 * the rows the app wrote back. The helpers at the bottom wrap recurring steps: switching to the
 * topic tab, scrolling a RecyclerView one position at a time to find or read rows, passing a
 * finished activity's result back to its caller, and picking a picture. The seeding helpers and
 * table() hold the backend state's monitor while they touch it.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.DynamicViewPagerActivity;
import com.galsario.galsario.activity.LikeActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.PersonalTopicActivity;
import com.galsario.galsario.activity.PublishDynamicActivity;
import com.galsario.galsario.activity.PublishTopicActivity;
import com.galsario.galsario.activity.SearchActivity;
import com.galsario.galsario.activity.SearchTopicActivity;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.fragment.TopicCommunityFragment;
import com.galsario.galsario.util.AppConstants;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Rec;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 话题与动态：每个任务从用户进入它的页面开始，经过应用自己的页面，对照后台替身的状态
 */
public class TopicJobsTest extends AppTestBase {

    /** 话题广场与精选：广场列出全部话题，精选只列有赞的；点开进入详情；刷新广播重新加载 */
    @Test
    public void browseSquareAndFeatured() {
        int author = backend().userId("13800000001");
        int topic = addTopic(author, "周末开黑", "有人一起吗");
        addTopic(author, "新手求带", "王者青铜");
        // Only the first topic gets a like, so the featured tab must list "周末开黑" and not "新手求带",
        // while the square lists both.
        like("d", topic, backend().userId("13800000002"));
        MainActivity main = launch(MainActivity.class, new Intent());
        Fragment square = openTopicTab(main, 0);
        waitUntil(() -> visibleTexts(square.getView()).containsAll(list("周末开黑", "新手求带")));
        Fragment featured = openTopicTab(main, 1);
        waitUntil(() -> visibleTexts(featured.getView()).contains("周末开黑"));
        assertFalse(visibleTexts(featured.getView()).contains("新手求带"));

        // This third topic is added and liked after both tabs have loaded. It can show up only if
        // the refresh broadcast below makes both the featured and the square page reload.
        like("d", addTopic(author, "今晚上分", "来"), author);
        main.sendBroadcast(new Intent("topic_community_refresh"));
        waitUntil(() -> visibleTexts(featured.getView()).contains("今晚上分"));
        waitUntil(() -> visibleTexts(square.getView()).contains("今晚上分"));

        // clickTitle scrolls the square list until the row with this title is bound, then clicks
        // it. The detail screen must show that topic's content.
        clickTitle(list(square), "周末开黑");
        TopicDetailActivity detail = follow(main, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(root(detail)).contains("有人一起吗"));
    }

    /** 搜索话题：按关键字找到话题，记下搜索历史，点开进入详情 */
    @Test
    public void searchTopics() {
        int author = backend().userId("13800000001");
        addTopic(author, "周末开黑", "有人一起吗");
        addTopic(author, "新手求带", "王者青铜");
        MainActivity main = launch(MainActivity.class, new Intent());
        openTopicTab(main, 0);
        main.findViewById(R.id.tv_search_topic).performClick();
        SearchTopicActivity search = follow(main, SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("开黑");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.content_view);
        waitUntil(() -> visibleTexts(results).contains("周末开黑"));
        // The keyword "开黑" matches only the first title, so the second topic must be absent from
        // the results.
        assertFalse(visibleTexts(results).contains("新手求带"));

        clickRow(results, 0);
        TopicDetailActivity detail = follow(search, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(root(detail)).contains("有人一起吗"));
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        waitUntil(() -> visibleTexts(search.findViewById(R.id.lv_history)).contains("开黑"));
    }

    /** 发话题：标题、正文里 @ 一个主播（经搜索页选人）、一张图片（经七牛替身上传）；广场随后列出 */
    @Test
    public void publishTopicWithImageAndMention() throws Exception {
        signIn("13900000003", "阿狸");
        File image = addPicture("a.png");
        MainActivity main = launch(MainActivity.class, new Intent());
        Fragment square = openTopicTab(main, 0);
        main.findViewById(R.id.iv_release_topic).performClick();
        PublishTopicActivity publish = follow(main, PublishTopicActivity.class);
        ((EditText) publish.findViewById(R.id.et_topic_title)).setText("周末开黑");
        EditText content = publish.findViewById(R.id.et_topic_content);
        content.setText("一起玩 ");
        // The cursor is moved to the end before "@" is typed, so the "@" is appended there. The
        // assertion below expects that append to open the user picker (SearchActivity).
        content.setSelection(content.length());
        content.append("@");
        SearchActivity picker = follow(publish, SearchActivity.class);
        ((EditText) picker.findViewById(R.id.et_search)).setText("小鹿");
        picker.findViewById(R.id.tv_search).performClick();
        RecyclerView users = picker.findViewById(R.id.content_view);
        waitUntil(() -> visibleTexts(users).contains("小鹿"));
        clickRow(users, 0);
        returnResult(picker, publish);
        // The chosen user is inserted as "@小鹿 " right after the existing text, trailing space
        // included.
        assertEquals("一起玩 @小鹿 ", content.getText().toString());

        RecyclerView images = publish.findViewById(R.id.rv_publish_topic);
        waitUntil(() -> images.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first image slot opens the photo picker, and pickFirstPicture then brings
        // the chosen picture back.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        pickFirstPicture(publish);
        publish.findViewById(R.id.tv_toolbar_right).performClick();
        waitUntil(() -> publish.isFinishing());
        assertEquals(publish.getString(R.string.publish_success), lastToast());

        Rec topic = table("dynamics").get(0);
        assertEquals("周末开黑", topic.s("d_title"));
        // A published topic is stored with d_flag "2", the same value addTopic seeds. The bytes
        // uploaded under the row's di_img key must equal the picture file written by addPicture.
        assertEquals("2", topic.s("d_flag"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(image.toPath()), backend().state().uploads.get(topic.s("di_img"))));
        // The finished publish screen's result goes back to main. After that the square must list
        // the new title, its content and the mentioned user's name.
        returnResult(publish, main);
        waitUntil(() -> visibleTexts(square.getView()).containsAll(list("周末开黑", "一起玩 @小鹿", "小鹿")));
    }

    /** 话题详情：内容、回复，点回复里的“@1楼”看那一层 */
    @Test
    public void readTopicRepliesAndFloor() {
        int author = backend().userId("13800000001");
        int topic = addTopic(author, "周末开黑", "有人一起吗");
        addReply(topic, backend().userId("13800000002"), "我来了");
        // addReply numbers floors per topic, so these replies get floors 1 and 2. The second reply
        // quotes floor 1.
        addReply(topic, backend().userId("13800000003"), "@1楼 带我一个");
        TopicDetailActivity detail = openTopic("周末开黑");
        waitUntil(() -> visibleTexts(replies(detail)).contains("有人一起吗"));
        assertTrue(rowTexts(replies(detail)).containsAll(list("周末开黑", "我来了", "@1楼 带我一个")));

        TextView quote = findText(findRow(detail, "@1楼 带我一个"), "@1楼 带我一个");
        ((Spanned) quote.getText()).getSpans(0, quote.length(), ClickableSpan.class)[0].onClick(quote);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && visibleTexts(dialogRoot()).contains("我来了"));
    }

    /** 点赞话题与回复，查看谁赞过 */
    @Test
    public void likeTopicAndReplyAndSeeLikers() {
        int author = backend().userId("13800000001");
        int topic = addTopic(author, "周末开黑", "有人一起吗");
        int reply = addReply(topic, backend().userId("13800000002"), "我来了");
        int me = signIn("13900000005", "阿狸");
        TopicDetailActivity detail = openTopic("周末开黑");
        // The detail screen may not be inflated yet when polling starts, so the wait checks that
        // the count view exists before reading "0" from it.
        waitUntil(() -> detail.findViewById(R.id.tv_topic_detail_zan_num) != null
                && "0".equals(((TextView) detail.findViewById(R.id.tv_topic_detail_zan_num)).getText().toString()));
        TextView count = detail.findViewById(R.id.tv_topic_detail_zan_num);
        detail.findViewById(R.id.iv_topic_detail_zan).performClick();
        waitUntil(() -> "1".equals(count.getText().toString()));
        // The tap must store exactly one like of kind "d" for this topic by the signed-in user.
        assertEquals(1, likes("d", topic, me));

        TextView replyZan = findRow(detail, "我来了").findViewById(R.id.tv_item_topic_detail_zan);
        replyZan.performClick();
        waitUntil(() -> "1".equals(replyZan.getText().toString()));
        // A like on a reply is stored with kind "c" and the reply's c_id as its target.
        assertEquals(1, likes("c", reply, me));

        // Clicking the first avatar in the detail's liker strip opens LikeActivity, which must
        // list the signed-in user with the "likes this topic" text.
        clickRow(detail.findViewById(R.id.rv_topic_detail_zan), 0);
        LikeActivity likers = follow(detail, LikeActivity.class);
        waitUntil(() -> visibleTexts(root(likers)).containsAll(list("阿狸", detail.getString(R.string.like_this_topic))));
    }

    /** 回复话题，再引用一层楼回复 */
    @Test
    public void replyToTopicAndFloor() {
        int author = backend().userId("13800000001");
        int topic = addTopic(author, "周末开黑", "有人一起吗");
        addReply(topic, backend().userId("13800000002"), "我来了");
        int me = signIn("13900000006", "阿狸");
        TopicDetailActivity detail = openTopic("周末开黑");
        waitUntil(() -> visibleTexts(root(detail)).contains("我来了"));
        EditText input = detail.findViewById(R.id.et_send_comment);
        input.setText("算我一个");
        detail.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> rowTexts(replies(detail)).contains("算我一个"));
        assertEquals(detail.getString(R.string.comment_success), lastToast());
        // After a successful send the input box must be empty again.
        assertEquals("", input.getText().toString());

        // Tapping a reply row makes the next send quote that row. "同意" is sent as "@1楼 同意" because
        // that reply sits on floor 1.
        findRow(detail, "我来了").performClick();
        input.append("同意");
        detail.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> rowTexts(replies(detail)).contains("@1楼 同意"));
        // The signed-in user's comments are collected in table order. This checks that both sends
        // were stored, in order, with the quote prefix stored in c_content.
        List<String> mine = new ArrayList<>();
        for (Rec reply : table("comments")) {
            if (reply.i("u_id") == me) {
                mine.add(reply.s("c_content"));
            }
        }
        assertEquals(list("算我一个", "@1楼 同意"), mine);
    }

    /** 删除自己的回复和话题（广场随之刷新）；举报、分享别人的话题 */
    @Test
    public void deleteMyReplyAndTopicReportAndShare() {
        int me = signIn("13900000007", "阿狸");
        int mine = addTopic(me, "周末开黑", "有人一起吗");
        int reply = addReply(mine, me, "顶一下");
        addTopic(backend().userId("13800000001"), "新手求带", "王者青铜");
        MainActivity main = launch(MainActivity.class, new Intent());
        Fragment square = openTopicTab(main, 0);
        waitUntil(() -> visibleTexts(square.getView()).contains("新手求带"));

        clickTitle(list(square), "周末开黑");
        TopicDetailActivity detail = follow(main, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(root(detail)).contains("顶一下"));
        findRow(detail, "顶一下").findViewById(R.id.iv_item_topic_detail_delete_report).performClick();
        confirm();
        waitUntil(() -> visibleTexts(root(detail)).contains(detail.getString(R.string.topic_replay_delete_desc)));
        // Deleting a reply only sets its c_flag to "1", and the row stays in the table. The detail
        // screen then shows the deletion placeholder text in its place.
        assertEquals("1", backend().state().table("comments").get(reply).s("c_flag"));

        detail.findViewById(R.id.iv_detail_delete_report).performClick();
        confirm();
        waitUntil(() -> detail.isFinishing());
        // Deleting the topic removes its "dynamics" row, and the square must stop listing it.
        assertNull(backend().state().table("dynamics").get(mine));
        waitUntil(() -> !visibleTexts(square.getView()).contains("周末开黑"));

        clickTitle(list(square), "新手求带");
        TopicDetailActivity other = follow(main, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(root(other)).contains("王者青铜"));
        other.findViewById(R.id.iv_detail_delete_report).performClick();
        // The report dialog's first reason is clicked, which must report at once and show the
        // success toast.
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_report);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        assertEquals(other.getString(R.string.report_success), lastToast());

        other.findViewById(R.id.iv_toolbar_right).performClick();
        // Sharing through the share dialog's weibo entry must end in the "分享成功" toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weibo).performClick();
        assertEquals("分享成功", lastToast());
    }

    /** 在我的主页发一条带图的个人动态，回到主页看到它 */
    @Test
    public void publishPersonalDynamic() throws Exception {
        int me = signIn("13900000008", "阿狸");
        addPicture("a.png");
        ActivityController<PersonalPageActivity> page = openMyPage();
        page.get().findViewById(R.id.iv_to_add_dynamic).performClick();
        PublishDynamicActivity publish = follow(page.get(), PublishDynamicActivity.class);
        ((EditText) publish.findViewById(R.id.et_publish_dynamic)).setText("今天五杀");
        RecyclerView images = publish.findViewById(R.id.rv_publish_dynamic);
        waitUntil(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        pickFirstPicture(publish);
        publish.findViewById(R.id.tv_toolbar_right).performClick();
        waitUntil(() -> publish.isFinishing());
        assertEquals(publish.getString(R.string.publish_success), lastToast());
        Rec dynamic = table("dynamics").get(0);
        // A personal dynamic is stored with d_flag "0", unlike a topic's "2", and its image must
        // appear among the uploaded keys.
        assertEquals(list(me, "0", "今天五杀"), list(dynamic.i("u_id"), dynamic.s("d_flag"), dynamic.s("d_content")));
        assertTrue(backend().state().uploads.containsKey(dynamic.s("di_img")));

        // Pausing and resuming the page's controller makes it reload, after which the month grid
        // must hold exactly one dynamic.
        page.pause().resume();
        waitUntil(() -> monthGrid(page.get()) != null && monthGrid(page.get()).getAdapter().getCount() == 1);
    }

    /** 从我的主页点开一条动态：评论、点赞、看谁赞过、删除 */
    @Test
    public void viewDynamicCommentLikeDelete() {
        int me = signIn("13900000009", "阿狸");
        int dynamic = addDynamic(me, "今天五杀");
        ActivityController<PersonalPageActivity> page = openMyPage();
        waitUntil(() -> monthGrid(page.get()) != null);
        GridView grid = monthGrid(page.get());
        // The grid's first cell opens the dynamic viewer for the dynamic seeded above.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        DynamicViewPagerActivity view = follow(page.get(), DynamicViewPagerActivity.class);
        waitUntil(() -> visibleTexts(root(view)).contains("今天五杀"));

        ((EditText) view.findViewById(R.id.et_send_comment)).setText("厉害");
        view.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> rowTexts(view.findViewById(R.id.rv_dynamic)).contains("厉害"));
        // The comment on a dynamic is the only comment seeded in this test, so it is the first row
        // of "comments".
        assertEquals("厉害", table("comments").get(0).s("c_content"));

        TextView zan = view.findViewById(R.id.tv_zan);
        zan.performClick();
        waitUntil(() -> "1".equals(zan.getText().toString()));
        assertEquals(1, likes("d", dynamic, me));
        view.findViewById(R.id.tv_zan_desc).performClick();
        LikeActivity likers = follow(view, LikeActivity.class);
        waitUntil(() -> visibleTexts(root(likers)).containsAll(list("阿狸", view.getString(R.string.like_this_dynamic))));

        view.findViewById(R.id.iv_delete_dynamic).performClick();
        confirm();
        waitUntil(() -> view.isFinishing());
        assertEquals(view.getString(R.string.delete_success), lastToast());
        // Deleting the dynamic removes its row from "dynamics" and finishes the viewer.
        assertNull(backend().state().table("dynamics").get(dynamic));
    }

    /** 从话题详情进入作者主页，看他发过的话题，点开一条 */
    @Test
    public void viewUsersTopics() {
        int author = backend().userId("13800000001");
        addTopic(author, "周末开黑", "有人一起吗");
        addTopic(author, "新手求带", "王者青铜");
        addTopic(backend().userId("13800000002"), "别人的话题", "无关");
        TopicDetailActivity detail = openTopic("周末开黑");
        waitUntil(() -> visibleTexts(replies(detail)).contains("有人一起吗"));
        detail.findViewById(R.id.rl_enter_personal_page).performClick();
        PersonalPageActivity page = follow(detail, PersonalPageActivity.class);
        TextView count = page.findViewById(R.id.tv_personal_topic_numbers);
        // The third topic belongs to another user, so the author's topic count must read "2".
        waitUntil(() -> "2".equals(count.getText().toString()));
        page.findViewById(R.id.ll_topic).performClick();
        PersonalTopicActivity topics = follow(page, PersonalTopicActivity.class);
        RecyclerView rows = topics.findViewById(R.id.rv_personal_topic);
        waitUntil(() -> rowTexts(rows).containsAll(list("周末开黑", "新手求带")));
        assertFalse(rowTexts(rows).contains("别人的话题"));

        addTopic(author, "今晚上分", "来");
        // The refresh broadcast must also make the personal topic list reload, so the topic added
        // after loading shows up.
        topics.sendBroadcast(new Intent("topic_community_refresh"));
        waitUntil(() -> rowTexts(rows).contains("今晚上分"));
        clickTitle(rows, "新手求带");
        TopicDetailActivity other = follow(topics, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(replies(other)).contains("王者青铜"));
    }

    /** 话题消息：未读提示点亮消息图标；点图标打开与通知账号 "2" 的会话，点通知卡片进入话题 */
    @Test
    public void openTopicNotifications() {
        int me = signIn("13900000011", "阿狸");
        int topic = addTopic(me, "周末开黑", "有人一起吗");
        waitUntil(() -> NIMClient.getCurrentAccount() != null);
        // A custom message from account "2" is delivered before the main screen opens. The
        // payload's id field carries the seeded topic's d_id, which the notification card later
        // opens.
        MsgService.deliverFromServer(NIMClient.getCurrentAccount(), "2", MsgTypeEnum.custom,
                "{\"type\":18,\"data\":{\"id\":\"" + topic + "\",\"name\":\"小鹿\",\"time\":\"刚刚\",\"number\":\"1\","
                        + "\"head\":\"\",\"imgUrl\":\"\",\"gifttype\":\"\",\"msg\":\"周末开黑\"}}", null);
        MainActivity main = launch(MainActivity.class, new Intent());
        openTopicTab(main, 0);
        ImageView icon = main.findViewById(R.id.iv_topic_message);
        // The unread broadcast with count 1 must switch the topic message icon to the ic_topic_s
        // drawable.
        main.sendBroadcast(new Intent(AppConstants.TOPIC_UNREAD_NOTIFY_ACTION_KEY).putExtra("unread_count", 1));
        waitUntil(() -> true);
        assertEquals(R.mipmap.ic_topic_s, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        P2PMessageActivity chat = follow(main, P2PMessageActivity.class);
        waitUntil(() -> visibleTexts(root(chat)).containsAll(list("2", "小鹿")));
        View card = findText(root(chat), "小鹿");
        // The text view itself has no click listener, so the loop climbs parents until it reaches
        // the clickable card view that opens the topic.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        TopicDetailActivity detail = follow(chat, TopicDetailActivity.class);
        waitUntil(() -> visibleTexts(replies(detail)).contains("有人一起吗"));
    }

    // ---------- 共用步骤 ----------

    /** 系统图片目录里放一张图片（选图替身列出这里的图片），并授予选图所需的权限 */
    static File addPicture(String name) throws Exception {
        // Pictures go into the public pictures directory, and the directory is created first when
        // it does not exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        // Storage and camera permissions are granted on the application, which the picker needs
        // before it can list the file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return file;
    }

    /** 在选图替身里勾上第一张图片点完成，结果交回 from */
    static void pickFirstPicture(Activity from) {
        BGAPhotoPickerActivity picker = follow(from, BGAPhotoPickerActivity.class);
        // The picker's views are reached by position. The first child of the content view is the
        // root, its child 1 is the picture list and child 0 is the control that finishes the pick.
        // A change in that layout breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        waitUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        root.getChildAt(0).performClick();
        returnResult(picker, from);
    }

    /** callee 结束时的结果交给用 startActivityForResult 打开它的 caller */
    static void returnResult(Activity callee, Activity caller) {
        // The callee must already be finishing, or it has no final result to hand back.
        assertTrue(callee.isFinishing());
        // The callee's own intent, result code and result data are handed to the caller's shadow.
        // This matches the request that caller started for a result and calls its
        // onActivityResult.
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
        waitUntil(() -> true);
    }

    /** 主页“我的”标签点“我的主页”；返回页面的控制器，以便回到页面时 resume */
    static ActivityController<PersonalPageActivity> openMyPage() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> true);
        main.findViewById(R.id.rl_homepage).performClick();
        // getNextStartedActivity consumes the intent that the main screen started. The page is
        // then built from that intent with a controller, so tests can pause and resume it later.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalPageActivity.class, next).setup();
    }

    /** 个人主页里按月排的动态图片格子（没有时为 null） */
    static GridView monthGrid(PersonalPageActivity page) {
        ListView rows = page.findViewById(R.id.pulltozoomlistview);
        // Selecting the last row scrolls the page list to the end so the grid row gets bound. The
        // lookup returns null while that row is not present.
        rows.setSelection(rows.getCount() - 1);
        waitUntil(() -> true);
        return page.findViewById(R.id.gv_show_dynamic);
    }

    /** 主页切到话题标签，再切到广场（0）或精选（1），返回该页 */
    static Fragment openTopicTab(MainActivity main, int page) {
        main.findViewById(R.id.tv_tab_topic).performClick();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.topic_viewpager)).setCurrentItem(page, false);
        waitUntil(() -> true);
        // The tag "android:switcher:<viewPager id>:<position>" is the one FragmentPagerAdapter
        // gives its pages. It finds page 0 (square) or 1 (featured) inside
        // TopicCommunityFragment's child manager.
        return HomeJobsTest.fragment(main, TopicCommunityFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.topic_viewpager + ":" + page);
    }

    /** 从主页话题广场点开标题为 title 的话题 */
    static TopicDetailActivity openTopic(String title) {
        MainActivity main = launch(MainActivity.class, new Intent());
        Fragment square = openTopicTab(main, 0);
        // The square must report more than one adapter item before clicking, so the list has
        // loaded rows to search.
        waitUntil(() -> list(square).getAdapter().getItemCount() > 1);
        clickTitle(list(square), title);
        return follow(main, TopicDetailActivity.class);
    }

    /** 点列表里含有 title 的一行，需要时先滚动到那里 */
    static void clickTitle(RecyclerView rows, String title) {
        // Each position is scrolled into view in turn because off-screen rows have no view holder.
        // The first row whose texts contain the title is clicked. When none matches, the error
        // lists the texts of the whole list view.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null && visibleTexts(holder.itemView).contains(title)) {
                holder.itemView.performClick();
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + visibleTexts(rows));
    }

    /** 话题详情的列表（头部的话题内容和全部回复），不含输入框 */
    static RecyclerView replies(TopicDetailActivity detail) {
        return detail.findViewById(R.id.rv_all_replay);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerview);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** 点列表第 position 行（适配器位置） */
    static void clickRow(RecyclerView rows, int position) {
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> true);
    }

    /** 话题详情回复列表里含有 text 的那一行，需要时先滚动到那里 */
    static View findRow(TopicDetailActivity detail, String text) {
        // Works like clickTitle but returns the row's itemView without clicking it, so callers can
        // reach views inside the row.
        RecyclerView rows = detail.findViewById(R.id.rv_all_replay);
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null && visibleTexts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(rows));
    }

    /** 列表每一行的文字（逐行滚动过去读） */
    static List<String> rowTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // Texts of every bound row are concatenated in position order. A position that still has
        // no holder after scrolling adds nothing.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            waitUntil(() -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                texts.addAll(visibleTexts(holder.itemView));
            }
        }
        return texts;
    }

    static TextView findText(View view, String text) {
        // Depth-first search in child order that compares trimmed text exactly. It returns the
        // first match, or null when no view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 二次确认框点确定 */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the confirm button of the most recently shown dialog, so it must run right after
        // the click that opened the confirmation.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        // Arrays.asList gives a fixed-size list, and list(Fragment) above shares this name as an
        // overload.
        return java.util.Arrays.asList(items);
    }

    // ---------- 后台替身里的数据 ----------

    static int addTopic(int uid, String title, String content) {
        // The insert runs under the state's monitor. add returns the stored row, whose generated
        // d_id is the returned id. Topics are seeded with an empty di_img, d_flag "2", d_god "0"
        // and an empty pushUser list.
        synchronized (backend().state()) {
            State state = backend().state();
            return state.table("dynamics").add(new Rec().with("u_id", uid).with("d_title", title)
                    .with("d_content", content).with("di_img", "").with("d_flag", "2")
                    .with("pushUser", new ArrayList<Rec>()).with("d_createtime", State.time(state.now()))
                    .with("d_god", "0")).i("d_id");
        }
    }

    static int addReply(int topic, int uid, String content) {
        synchronized (backend().state()) {
            State state = backend().state();
            // A reply's floor is the number of existing comments on that topic plus one. For
            // example, a third reply to a topic gets floor 3, and flagged or deleted rows still
            // count.
            int floor = state.table("comments").where("d_id", topic).size() + 1;
            return state.table("comments").add(new Rec().with("d_id", topic).with("u_id", uid)
                    .with("c_content", content).with("c_floor", floor).with("c_flag", "0").with("uidArr", "")
                    .with("c_createtime", State.time(state.now()))).i("c_id");
        }
    }

    static void like(String kind, int target, int uid) {
        synchronized (backend().state()) {
            // kind "d" targets a topic or dynamic, and kind "c" targets a reply. Each call adds
            // one more row, even for a duplicate like.
            backend().state().table("likes").add(new Rec().with("kind", kind).with("target", target).with("u_id", uid));
        }
    }

    /** uid 对 target 的赞数（kind d 话题或动态，c 回复） */
    static int likes(String kind, int target, int uid) {
        // Counts every matching row, so a duplicate like would return 2.
        int n = 0;
        for (Rec like : table("likes")) {
            if (like.s("kind").equals(kind) && like.i("target") == target && like.i("u_id") == uid) {
                n++;
            }
        }
        return n;
    }

    static int addDynamic(int uid, String content) {
        synchronized (backend().state()) {
            State state = backend().state();
            // Dynamics are seeded with d_flag "0", an empty title and di_img "a.png".
            return state.table("dynamics").add(new Rec().with("u_id", uid).with("d_title", "")
                    .with("d_content", content).with("di_img", "a.png").with("d_flag", "0")
                    .with("pushUser", new ArrayList<Rec>()).with("d_createtime", State.time(state.now()))
                    .with("d_god", "0")).i("d_id");
        }
    }

    static List<Rec> table(String name) {
        // all() is read while the state's monitor is held, so callers get the rows as they were at
        // that moment.
        synchronized (backend().state()) {
            return backend().state().table(name).all();
        }
    }
}
