/*
 * Robolectric tests for private messages and system notices. Messages reach the signed-in account
 * through the static MsgService.deliverFromServer, with arguments recipient, sender, type and
 * content. Each test signs in with storage permission granted and injects messages. It then walks
 * the UI from the Mine tab into the message list and on to P2PMessageActivity, reading text back
 * with visibleTexts. Notices are custom payloads built by card() and sent from the notice account,
 * so they all share one conversation. The chat helpers find views by child position under the
 * content view rather than by id, so they depend on that layout order.
 */
package com.galsario.galsario;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.MessageActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.TopicDetailActivity;
import com.galsario.galsario.im.msg.viewholder.DefaultViewHolder;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * H. 私信和消息：会话列表、与用户聊天、从通知进入聊天、系统通知卡片、未读数。
 */
public class ImJobsTest extends AppTestBase {

    private static final String PHONE = "13900002222";
    // 种子主播"小鹿"的用户 id，也是她的云信账号
    private static final String ANCHOR = "10001";
    // 发系统通知的云信账号
    private static final String NOTICE = "notice";

    /**
     * The signed-in user's id as a String, which also serves as the IM account that messages are
     * delivered to.
     */
    private String me;

    @Before
    public void signInWithStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = String.valueOf(signIn(PHONE, "小李"));
    }

    /** 会话列表显示每个会话的摘要和未读数，点一行进入聊天 */
    @Test
    public void conversationsListAndOpenChat() {
        // One text message and one custom notice from different senders create two conversations.
        MsgService.deliverFromServer(me, ANCHOR, MsgTypeEnum.text, "你好", null);
        MsgService.deliverFromServer(me, NOTICE, MsgTypeEnum.custom, card(1, "7", ""), null);
        MessageActivity messages = openMessages(openMine());
        ListView list = recentList(messages);
        waitUntil(() -> list.getChildCount() == 2);
        // Each row yields account, summary and unread count in that order. The notice row comes
        // first, and its summary is a bracketed label rather than the JSON body.
        assertEquals("[notice, [新的评论], 1, 10001, 你好, 1]", visibleTexts(list).toString());

        // Position 1 is the conversation with the anchor.
        list.performItemClick(list.getChildAt(1), 1, 1);
        P2PMessageActivity chat = follow(messages, P2PMessageActivity.class);
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("你好"));
    }

    /** 在主播主页点"私信"进入聊天并发一条消息，对方收到 */
    @Test
    public void chatWithAnAnchorFromHerPage() {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView anchors = main.findViewById(R.id.rv_anchor);
        waitUntil(() -> anchors.findViewHolderForAdapterPosition(1) != null);
        anchors.findViewHolderForAdapterPosition(1).itemView.performClick();
        PersonalPageActivity page = follow(main, PersonalPageActivity.class);
        // Settle step so the personal page finishes loading before its button is tapped.
        waitUntil(() -> true);
        page.findViewById(R.id.tv_send_msg).performClick();
        // The chat starts only after asynchronous work, so the test polls with peek, which leaves
        // the Intent queued for follow() to take.
        waitUntil(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        P2PMessageActivity chat = follow(page, P2PMessageActivity.class);
        // The chat header shows the peer's account, here the anchor's user id.
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains(ANCHOR));

        // The input bar is child 2 of the chat root, with the text box at child 0 and the send
        // button at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup inputBar = (ViewGroup) root.getChildAt(2);
        ((EditText) inputBar.getChildAt(0)).setText("在吗");
        inputBar.getChildAt(1).performClick();
        waitUntil(() -> visibleTexts(chat.getWindow().getDecorView()).contains("在吗"));

        // 对方登录后看得到这条消息
        NIMClient.getService(AuthService.class).login(new LoginInfo(ANCHOR, "token"));
        List<IMMessage> received = NIMClient.getService(MsgService.class).queryMessageListBlock(me, SessionTypeEnum.P2P);
        // Exactly one message, so the single send was not duplicated.
        assertEquals(1, received.size());
        assertEquals("在吗", received.get(0).getContent());
    }

    /** 另一账号发来的消息出一条通知，点通知进入消息页，再进入与发送者的聊天 */
    @Test
    public void notificationOpensTheChat() throws Exception {
        MsgService.deliverFromServer(me, ANCHOR, MsgTypeEnum.text, "到了吗", null);
        waitUntil(() -> true);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = Shadows.shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // Sending the content intent stands in for tapping the notification. The application
        // shadow records the activity it starts.
        posted.get(0).contentIntent.send();

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The notification opens the message list, not the chat. MessageActivity launched with
        // that same Intent then goes straight on to the chat.
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        MessageActivity messages = launch(MessageActivity.class, started);
        P2PMessageActivity chat = follow(messages, P2PMessageActivity.class);
        assertEquals(ANCHOR, chat.getIntent().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("到了吗"));
    }

    /** 系统通知在聊天里显示成卡片，点卡片打开它说的页面 */
    @Test
    public void noticeCardsOpenTheirTargets() {
        // Example of formatting: the number "30" in the first notice is shown as "¥ 30.00", with a
        // currency sign and two decimals.
        MsgService.deliverFromServer(me, NOTICE, MsgTypeEnum.custom, card(4, "1", "\"number\":\"30\","), null);
        MsgService.deliverFromServer(me, NOTICE, MsgTypeEnum.custom, card(11, ANCHOR, "\"name\":\"小鹿\","), null);
        MsgService.deliverFromServer(me, NOTICE, MsgTypeEnum.custom, card(17, "5", "\"name\":\"阿杰\",\"msg\":\"同意\","), null);
        P2PMessageActivity chat = openNoticeChat();
        ListView cards = chatList(chat);
        // Each notice becomes its own row in the notice chat, in delivery order.
        waitUntil(() -> cards.getChildCount() == 3);
        assertTrue(visibleTexts(cards.getChildAt(0)).containsAll(java.util.Arrays.asList("提现成功", "支付金额", "¥ 30.00")));
        assertTrue(visibleTexts(cards.getChildAt(1)).contains("关注了你"));
        assertTrue(visibleTexts(cards.getChildAt(2)).containsAll(java.util.Arrays.asList("阿杰", "评论了你的话题", "评论：同意")));

        // The card's id string "10001" reaches the personal page as the int 10001. Likewise "5"
        // below becomes topic id 5.
        tapCard(cards, 1);
        PersonalPageActivity page = follow(chat, PersonalPageActivity.class);
        assertEquals(10001, page.getIntent().getIntExtra("send_to_personal_user_id", 0));
        tapCard(cards, 2);
        TopicDetailActivity topic = follow(chat, TopicDetailActivity.class);
        assertEquals(5, topic.getIntent().getIntExtra("topic_detail_id", 0));
    }

    /** 不认识的通知类型显示默认卡片 */
    @Test
    public void unknownNoticeShowsDefaultCard() {
        // A type that no card handles must fall back to the default card rather than fail.
        MsgService.deliverFromServer(me, NOTICE, MsgTypeEnum.custom, card(42, "1", ""), null);
        P2PMessageActivity chat = openNoticeChat();
        ListView cards = chatList(chat);
        waitUntil(() -> cards.getChildCount() == 1);
        // The row's tag holds its view holder, so the class shows which card was chosen.
        assertTrue(cards.getChildAt(0).getTag() instanceof DefaultViewHolder);
        assertEquals("[暂不支持此消息]", visibleTexts(cards.getChildAt(0)).toString());
    }

    /** "我的"页上的消息数随新消息增加，看过后归零 */
    @Test
    public void unreadBadgeOnMinePage() {
        MainActivity main = openMine();
        TextView badge = mine(main).getView().findViewById(R.id.tv_message_number);
        MsgService.deliverFromServer(me, ANCHOR, MsgTypeEnum.text, "你好", null);
        MsgService.deliverFromServer(me, ANCHOR, MsgTypeEnum.text, "在吗", null);
        // Two unread messages from one sender show "2条", so the badge counts messages, not
        // conversations.
        waitUntil(() -> "2条".equals(badge.getText().toString()));

        MessageActivity messages = openMessages(main);
        ListView list = recentList(messages);
        waitUntil(() -> list.getChildCount() == 1);
        // Opening the chat marks the conversation read, and the badge on the Mine page of the
        // still-running main activity drops to "0条".
        list.performItemClick(list.getChildAt(0), 0, 0);
        follow(messages, P2PMessageActivity.class);
        waitUntil(() -> "0条".equals(badge.getText().toString()));
    }

    // ---------- 共用步骤 ----------

    /** 服务器发的自定义消息体：{"type":n,"data":{id, time, ...}} */
    private static String card(int type, String id, String more) {
        // Example: card(4, "1", "\"number\":\"30\",") gives
        // {"type":4,"data":{"number":"30","id":"1","time":...}}. Because more is placed before id,
        // a non-empty value must end with a comma.
        return "{\"type\":" + type + ",\"data\":{" + more + "\"id\":\"" + id + "\",\"time\":\"2024-05-01 10:00\"}}";
    }

    private static MainActivity openMine() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Settle step so the Mine page is shown before its views are read.
        waitUntil(() -> true);
        return main;
    }

    private static Fragment mine(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Asks the pager adapter for page 3, the page holding the badge and the message entry. A
        // fragment pager adapter returns the instance already attached rather than building a new
        // one.
        return (Fragment) pager.getAdapter().instantiateItem(pager, 3);
    }

    private static MessageActivity openMessages(MainActivity main) {
        mine(main).getView().findViewById(R.id.ll_message).performClick();
        MessageActivity messages = follow(main, MessageActivity.class);
        waitUntil(() -> true);
        return messages;
    }

    private static ListView recentList(MessageActivity messages) {
        // lvMessages is a container, and its first child is the ListView of conversations.
        return (ListView) ((ViewGroup) messages.findViewById(R.id.lvMessages)).getChildAt(0);
    }

    /** 从"我的"进入消息列表，点系统通知的会话 */
    private P2PMessageActivity openNoticeChat() {
        MessageActivity messages = openMessages(openMine());
        ListView list = recentList(messages);
        waitUntil(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        P2PMessageActivity chat = follow(messages, P2PMessageActivity.class);
        // The chat title is child 0 of the root layout and must read the notice account.
        assertEquals(NOTICE, ((TextView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        return chat;
    }

    private static ListView chatList(Activity chat) {
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the root is the message list, between the title at 0 and the input bar at 2.
        return (ListView) root.getChildAt(1);
    }

    /** 卡片行里放内容的框接收点击 */
    private static void tapCard(ListView cards, int position) {
        View row = cards.getChildAt(position);
        // A row that is not a ViewGroup fails with its description instead of a
        // ClassCastException.
        if (!(row instanceof ViewGroup)) {
            fail("not a card: " + row);
        }
        ((ViewGroup) row).getChildAt(0).performClick();
    }
}
