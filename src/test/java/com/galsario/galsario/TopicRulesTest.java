/*
 * Drives the topic screens through the UI to check rules the pages enforce themselves. Blank topic
 * fields and blank replies are never sent. Only the signed-in user's topic offers delete, while
 * another account's topic, reply and dynamic offer only reporting. A second like undoes the first
 * on screen and in the backend, and a topic removed after the list loaded closes its detail page.
 * Each test seeds rows through the TopicJobsTest helpers, signs in, moves between activities with
 * clicks and follow, then reads views, toasts, dialogs and backend tables, waiting on visible text
 * first so requests have answered.
 */
package com.galsario.galsario;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galsario.galsario.activity.DynamicViewPagerActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.PublishTopicActivity;
import com.galsario.galsario.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.galsario.galsario.TopicJobsTest.addDynamic;
import static com.galsario.galsario.TopicJobsTest.addReply;
import static com.galsario.galsario.TopicJobsTest.addTopic;
import static com.galsario.galsario.TopicJobsTest.findRow;
import static com.galsario.galsario.TopicJobsTest.likes;
import static com.galsario.galsario.TopicJobsTest.monthGrid;
import static com.galsario.galsario.TopicJobsTest.openTopic;
import static com.galsario.galsario.TopicJobsTest.openTopicTab;
import static com.galsario.galsario.TopicJobsTest.replies;
import static com.galsario.galsario.TopicJobsTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 话题页面自己做的检查：空话题、空回复不发；删除只给自己的内容；赞再点一次取消；已删除的话题
 */
public class TopicRulesTest extends AppTestBase {

    /** 标题或正文为空（含只有空格）时发布按钮不可用，点了也只提示，不发到后台 */
    @Test
    public void emptyTopicIsRefused() {
        signIn("13900000021", "阿狸");
        MainActivity main = launch(MainActivity.class, new Intent());
        openTopicTab(main, 0);
        main.findViewById(R.id.iv_release_topic).performClick();
        PublishTopicActivity publish = follow(main, PublishTopicActivity.class);
        View send = publish.findViewById(R.id.tv_toolbar_right);
        ((EditText) publish.findViewById(R.id.et_topic_title)).setText("周末开黑");
        ((EditText) publish.findViewById(R.id.et_topic_content)).setText("   ");
        // The content is three spaces, so the button staying disabled shows the blank check trims
        // before testing for empty.
        assertFalse(send.isEnabled());
        // View.performClick calls the click listener even on a disabled view, so this reaches the
        // page's own check, which must give the content tip because the title is filled.
        send.performClick();
        assertEquals(publish.getString(R.string.publish_topic_content_tip), lastToast());

        ((EditText) publish.findViewById(R.id.et_topic_title)).setText("");
        ((EditText) publish.findViewById(R.id.et_topic_content)).setText("有人一起吗");
        // Now the title is empty and the content filled, so the other tip is expected: each field
        // has its own message.
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals(publish.getString(R.string.publish_topic_title_tip), lastToast());
        waitUntil(() -> true);
        assertFalse(publish.isFinishing());
        // Topics are stored in the backend's dynamics table (the last test removes a topic from it
        // by id), so an empty table means neither refused click created one.
        assertTrue(table("dynamics").isEmpty());
    }

    /** 只有空格的回复不发，提示输入内容 */
    @Test
    public void emptyReplyIsRefused() {
        addTopic(backend().userId("13800000001"), "周末开黑", "有人一起吗");
        signIn("13900000022", "阿狸");
        TopicDetailActivity detail = openTopic("周末开黑");
        // The topic body shows inside the replies view, so this wait ends once the detail page has
        // loaded its data.
        waitUntil(() -> visibleTexts(replies(detail)).contains("有人一起吗"));
        ((EditText) detail.findViewById(R.id.et_send_comment)).setText("  ");
        detail.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> true);
        // Two spaces count as empty, so the comment tip appears and the comments table stays
        // empty.
        assertEquals(detail.getString(R.string.comment_null_tip), lastToast());
        assertTrue(table("comments").isEmpty());
    }

    /** 别人的话题、回复和动态上只有举报，没有删除；自己的话题才弹删除确认 */
    @Test
    public void deleteIsOfferedOnlyOnMine() {
        int author = backend().userId("13800000001");
        int others = addTopic(author, "周末开黑", "有人一起吗");
        addReply(others, author, "我来了");
        addDynamic(author, "今天五杀");
        int me = signIn("13900000023", "阿狸");
        addTopic(me, "新手求带", "王者青铜");

        TopicDetailActivity detail = openTopic("周末开黑");
        waitUntil(() -> visibleTexts(replies(detail)).contains("我来了"));
        // On another account's topic this delete-or-report icon opens a dialog holding the report
        // list rather than a delete question.
        detail.findViewById(R.id.iv_detail_delete_report).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lv_report));
        ShadowDialog.getLatestDialog().dismiss();
        findRow(detail, "我来了").findViewById(R.id.iv_item_topic_detail_delete_report).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.lv_report));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.rl_enter_personal_page).performClick();
        PersonalPageActivity page = follow(detail, PersonalPageActivity.class);
        waitUntil(() -> monthGrid(page) != null);
        GridView grid = monthGrid(page);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        DynamicViewPagerActivity dynamic = follow(page, DynamicViewPagerActivity.class);
        waitUntil(() -> visibleTexts(dynamic.getWindow().getDecorView()).contains("今天五杀"));
        assertEquals(View.GONE, dynamic.findViewById(R.id.iv_delete_dynamic).getVisibility());
        // Three rows remain, the two topics and the dynamic, since topics share the dynamics
        // table; the one reply remains too, so nothing was deleted along the way.
        assertEquals(3, table("dynamics").size());
        assertEquals(1, table("comments").size());

        TopicDetailActivity mine = openTopic("新手求带");
        waitUntil(() -> visibleTexts(replies(mine)).contains("王者青铜"));
        // On the user's own topic the same icon opens the delete question instead, read from the
        // dialog's tv_content.
        mine.findViewById(R.id.iv_detail_delete_report).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(mine.getString(R.string.topic_delete_tip), question.getText().toString());
    }

    /** 再点一次赞就取消：话题和回复的赞数、后台的赞都回到 0 */
    @Test
    public void likeToggles() {
        // Topic and reply belong to two other accounts, so the signed-in user likes content that
        // is not theirs.
        int topic = addTopic(backend().userId("13800000001"), "周末开黑", "有人一起吗");
        int reply = addReply(topic, backend().userId("13800000002"), "我来了");
        int me = signIn("13900000024", "阿狸");
        TopicDetailActivity detail = openTopic("周末开黑");
        waitUntil(() -> visibleTexts(replies(detail)).contains("我来了"));
        TextView count = detail.findViewById(R.id.tv_topic_detail_zan_num);
        detail.findViewById(R.id.iv_topic_detail_zan).performClick();
        // The count changes only after the request answers, so the test waits on the text instead
        // of reading it right after the click.
        waitUntil(() -> "1".equals(count.getText().toString()));
        detail.findViewById(R.id.iv_topic_detail_zan).performClick();
        waitUntil(() -> "0".equals(count.getText().toString()));
        // likes is asked with "d" for the topic and with "c" for the reply below; after two clicks
        // no like from this user is left.
        assertEquals(0, likes("d", topic, me));

        TextView replyZan = findRow(detail, "我来了").findViewById(R.id.tv_item_topic_detail_zan);
        replyZan.performClick();
        waitUntil(() -> "1".equals(replyZan.getText().toString()));
        // Between the clicks exactly one like is stored, so the first click is saved before the
        // second removes it.
        assertEquals(1, likes("c", reply, me));
        replyZan.performClick();
        waitUntil(() -> "0".equals(replyZan.getText().toString()));
        assertEquals(0, likes("c", reply, me));
    }

    /** 话题在列表里、却已被作者删掉：点开提示已删除并关闭详情 */
    @Test
    public void deletedTopicClosesDetail() {
        int topic = addTopic(backend().userId("13800000001"), "周末开黑", "有人一起吗");
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil(() -> TopicJobsTest.list(openTopicTab(main, 0)).getAdapter().getItemCount() > 1);
        // The row is removed straight from backend state, under its lock, after the list has shown
        // it, so the list offers a topic the backend no longer has.
        synchronized (backend().state()) {
            backend().state().table("dynamics").remove(topic);
        }
        TopicJobsTest.clickTitle(TopicJobsTest.list(openTopicTab(main, 0)), "周末开黑");
        TopicDetailActivity detail = follow(main, TopicDetailActivity.class);
        // The detail page finishes itself once its load finds the topic gone, and the toast
        // reports the deletion.
        waitUntil(() -> detail.isFinishing());
        assertEquals("该话题已被删除啦~", lastToast());
    }
}
