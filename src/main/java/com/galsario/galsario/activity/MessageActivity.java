/*
 * Hosts the recent-contacts list from the IM UI kit and connects it to the app. onCreate sets up
 * drag-to-clear unread badges, places a RecentContactsFragment in the lvMessages container,
 * registers a kick-out dialog, asks for storage permission, and opens a chat when the launching
 * intent carries a notification message. The fragment's callback handles clicks, supplies digest
 * text for custom attachments and tip messages, and forwards unread counts. A "message_list"
 * preference flag, written false in onCreate, onPause and onDestroy, decides on resume whether the
 * fragment is rebuilt or only refreshed.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.R;
import com.galsario.galsario.im.NimManager;
import com.galsario.galsario.im.unread.UnreadManager;
import com.galsario.galsario.im.session.ChatHelper;
import com.galsario.galsario.im.attachment.ChartletAttachment;
import com.galsario.galsario.im.attachment.RemoteFileAttachment;
import com.galsario.galsario.im.attachment.RpsAttachment;
import com.galsario.galsario.im.attachment.SessionRecordAttachment;
import com.galsario.galsario.im.attachment.type.ActivityAttachment;
import com.galsario.galsario.im.attachment.type.EmptyNotice;
import com.galsario.galsario.im.attachment.type.FloorLikeNotice;
import com.galsario.galsario.im.attachment.type.MentionAttachment;
import com.galsario.galsario.im.attachment.type.MyFloorReplyNotice;
import com.galsario.galsario.im.attachment.type.MyTopicReplyNotice;
import com.galsario.galsario.im.attachment.type.NoticeAttachment;
import com.galsario.galsario.im.attachment.type.ProfileCardAttachment;
import com.galsario.galsario.im.attachment.type.ReceiveGiftAttachment;
import com.galsario.galsario.im.attachment.type.ReserveHostAttachment;
import com.galsario.galsario.im.attachment.type.SendGiftAttachment;
import com.galsario.galsario.im.attachment.type.ShareAttachment;
import com.galsario.galsario.im.attachment.type.TopicAttachment;
import com.galsario.galsario.im.attachment.type.TopicLikeNotice;
import com.galsario.galsario.im.attachment.type.ToNotice;
import com.galsario.galsario.im.attachment.type.GiftInfoAttachment;
import com.galsario.galsario.im.attachment.type.HostCardAttachment;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

	private FrameLayout messageContainer;
	/**
	 * Request code shared by the annotation on requestStoragePermission and the switch in
	 * onPermissionsDenied.
	 */
	private static final int REQUEST_CODE_STORAGE = 200;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		initViews();
		
		// 初始化DropManager
		initDropManager();
		
		initRecentContacts();

		NimManager.getInstance().setLogoutCallback(new NimManager.LogoutCallback() {
			@Override
			public void onLogout() {
				Logger.printInfo("云信被踢下线弹窗======2");
				LoadingDialogs.showKickOutDialog(MessageActivity.this);
			}
		});
		
		requestStoragePermission();
		
		//从云信通知栏进入
		openChatFromNotification();

		PrefsHelper.saveBoolean(this,"message_list",false);
	}
	
    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought to the front and
     * receives onNewIntent instead of a second copy being created; NEW_TASK lets a non-Activity
     * context start it. The extras of the given intent, if any, are copied over.
     */
    public static void start(Context context, Intent intent) {// 外部启动
        Intent startIntent = new Intent();
        startIntent.setClass(context, MessageActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null) {
            startIntent.putExtras(intent);
        }
        context.startActivity(startIntent);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is stored so openChatFromNotification reads its extras instead of those of
		// the original launch.
		setIntent(intent);
		openChatFromNotification();
	}
	
	private void openChatFromNotification() {
		// When the intent carries a message under this extra, the chat for its session opens on
		// top of this list: P2P and Team sessions open different screens, and any other session
		// type is ignored.
		if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
			Logger.printInfo("云信通知进入1");
			IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
			switch (message.getSessionType()) {
			case P2P:
				ChatHelper.startChat(this, message.getSessionId());
				break;
			case Team:
				ChatHelper.startTeamChat(this, message.getSessionId());
				break;
			default:
				break;
			}
		}
	}

	@PermissionRequest(value = REQUEST_CODE_STORAGE)
	private void requestStoragePermission() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// The request is made only when the permission is missing. The answer comes back through
		// onRequestPermissionsResult, which hands it and this callback to PermissionUtils.
		if(!PermissionUtils.hasPermissions(this,perms)){
			PermissionUtils.requestPermissions(this, "相册选择需要以下权限:\n\n访问您设备的存储空间", REQUEST_CODE_STORAGE,perms);
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Logger.printInfo("授权成功");
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Logger.printInfo("授权失败");
		// Only the storage request code shows a toast; denial of any other code is only logged.
		switch (requestCode) {
			case REQUEST_CODE_STORAGE:
				ToastUtils.showShortToast("您拒绝了「相册选择」所需要的相关权限!");
				break;
		}
	}
	
	private void initViews() {
		setupToolbar(getString(R.string.message), this,0, "", View.GONE);
		
		messageContainer = (FrameLayout) findView(R.id.lvMessages);
	}

	/**
	 * Created in initRecentContacts; onResume calls refreshMessages on it, so onCreate must have
	 * built it first.
	 */
	private RecentContactsFragment recentContactsFragment;
	private void initRecentContacts() {
		recentContactsFragment = new RecentContactsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace swaps out any fragment already in the container, so a rebuild from onResume
		// leaves one list rather than stacking two.
		transaction.replace(R.id.lvMessages, recentContactsFragment);
		transaction.commit();
		
		recentContactsFragment.setCallback(new RecentContactsCallback() {
			@Override
			public void onItemClick(RecentContact recent) {
				// The same session-type dispatch as for notifications: P2P and Team open different
				// chat screens keyed by the contact id, and other types do nothing.
				switch (recent.getSessionType()) {
				case P2P:
					ChatHelper.startChat(MessageActivity.this, recent.getContactId());
					break;
				case Team:
					ChatHelper.startTeamChat(MessageActivity.this, recent.getContactId());
					break;
				default:
					break;
				}
			}

			@Override
			public String getDigestOfAttachment(MsgAttachment attachment) {
				if (attachment instanceof RpsAttachment) {
					RpsAttachment rpsAttachment = (RpsAttachment) attachment;
					return rpsAttachment.getGesture().getLabel();
				}

				if (attachment instanceof SessionRecordAttachment) {
					return "[白板]";
				}
				if (attachment instanceof RemoteFileAttachment) {
					return  "[阅后即焚]";
				}
				//充值存消息类型
				if (attachment instanceof ActivityAttachment) {
					return  "[充值成功]";
				}
				//提现消息类型
				if (attachment instanceof ToNotice) {
					return  "[提现成功]";
				}
				if (attachment instanceof ReserveHostAttachment) {
					return  "[上车支出]";
				}
				//评论存消息类型
				if (attachment instanceof HostCardAttachment) {
					return  "[新的评论]";
				}
				//送礼物存消息类型
				if (attachment instanceof SendGiftAttachment) {
					return  "[礼物]";
				}
				//收礼物存消息类型
				if (attachment instanceof ReceiveGiftAttachment) {
					return  "[礼物]";
				}
				//赞存消息类型
				if (attachment instanceof TopicAttachment) {
					return  "[新的赞]";
				}
				//开车报单存的消息类型
				if (attachment instanceof ShareAttachment) {
					return  "[开车收入]";
				}
				//关注存消息类型
				if (attachment instanceof  ProfileCardAttachment) {
					return  "[新的关注]";
				}
				//游戏邀请收入存的消息类型
				if (attachment instanceof NoticeAttachment) {
					return  "[游戏邀请收入]";
				}
				//游戏邀请支出存的消息类型
				if (attachment instanceof GiftInfoAttachment) {
					return  "[游戏邀请支出]";
				}

				//表情
				if (attachment instanceof ChartletAttachment){
					return "[表情]";
				}
				//空消息类型
				if (attachment instanceof EmptyNotice){
					return "[未知消息类型]";
				}
				//话题中有人@自己
				if (attachment instanceof MentionAttachment){
					return "[有人在话题中@了你]";
				}
				//话题被点赞
				if (attachment instanceof TopicLikeNotice){
					return "[话题收到一个赞]";
				}
				//楼层被点赞
				if (attachment instanceof FloorLikeNotice){
					return "[有人赞了你的楼层]";
				}
				//话题新回复
				if (attachment instanceof MyTopicReplyNotice){
					return "[话题收到新回复]";
				}
				//楼层新回复
				if (attachment instanceof MyFloorReplyNotice){
					return "[有人回复你的楼层]";
				}

				return null;
			}

			@Override
			public String getDigestOfTipMsg(RecentContact recent) {
				// Looks up the contact's latest message by its UUID with a blocking query. It
				// returns the "content" entry of that message's remote extension, or null when no
				// message is found or the extension is null or empty.
				String msgId = recent.getRecentMessageId();
				List<String> uuids = new ArrayList<String>(1);
				uuids.add(msgId);
				List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
				if (msgs != null && !msgs.isEmpty()) {
					IMMessage msg = msgs.get(0);
					Map<String, Object> content = msg.getRemoteExtension();

					if (content!= null && !content.isEmpty()) {
						return (String) content.get("content");
					}

				}
				return null;
			}

			@Override
			public void onRecentContactsLoaded() {
				// 最近联系人列表加载完毕
			}

			@Override
			public void onUnreadCountChange(int unreadCount) {
				// Unread totals reported by the fragment are passed on to UnreadManager, which
				// broadcasts them.
				UnreadManager.getInstance().broadcastUnreadCount(unreadCount);
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setChattingAccount2(false);
		checkKickedOut(this);
		// When the logged-in user's accid differs from the account the IM client reports, it logs
		// in again with the stored accid and token; a match is only logged.
		if (UserManager.isLoggedIn()){
			if (UserManager.getUserInfo().yx_accid.equals(NimManager.getInstance().getAccount())) {
				Logger.logVerbose("dev_im1","当前登录用户:"+UserManager.getUserInfo().yx_accid+",当前云信登录账户:"+NimManager.getInstance().getAccount());
			} else {
				Logger.printInfo("云信账号："+UserManager.getUserInfo().yx_accid);
				loginIm(UserManager.getUserInfo().yx_accid,UserManager.getUserInfo().yx_token);
				Logger.logVerbose("dev_im1","账号数据出错，当前登录用户:"+UserManager.getUserInfo().yx_accid+",当前云信登录账户:"+NimManager.getInstance().getAccount());
			}
		}
		// The flag is written false in onCreate, onPause and onDestroy, so the fragment is rebuilt
		// only when the flag reads true after the last pause; otherwise the existing list is
		// refreshed.
		if (PrefsHelper.loadBooleanOr(this,"message_list",false)){
			initRecentContacts();
		}else {
			recentContactsFragment.refreshMessages(true);
		}


	}
	
	@Override
	public void onPause() {
		super.onPause();
		// onResume and onPause both call this; the argument is true on pause and false on resume.
		setChattingAccount2(true);

		PrefsHelper.saveBoolean(this,"message_list",false);
	}
	
	private void setChattingAccount2(boolean Account){

		if ((Account) |true){
			NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,SessionTypeEnum.None);

		}else {
			NIMClient.getService(MsgService.class).setChattingAccount("all",SessionTypeEnum.None);

		}
	}
	
	/**
	 * The drop listener acts only when a badge was dropped with explosive set and a non-null id. A
	 * RecentContact clears that contact's unread count, the string "0" clears it for every recent
	 * contact whose count is above zero, and "1" resets the system-message unread count.
	 */
	private void initDropManager(){
		DropManager dm = DropManager.getInstance();
		dm.init(PlayApplication.getInstance(), (DropCover) findView(R.id.unread_cover), new DropCover.IDropCompletedListener() {
			
			@Override
			public void onCompleted(Object id, boolean explosive) {
				if(id == null || !explosive){
					return ;
				}
				
				if(id instanceof RecentContact){
					RecentContact r = (RecentContact) id;
					NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
					LogUtil.i("MessageActivity", "clearUnreadCount, sessionId=" + r.getContactId());
				}
				else if(id instanceof String){
					if(((String)id).contentEquals("0")) {
						List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
						for(RecentContact rc: recentContacts){
							if(rc.getUnreadCount() > 0)
							NIMClient.getService(MsgService.class).clearUnreadCount(rc.getContactId(), rc.getSessionType());
						}
						LogUtil.i("MessageActivity", "clearAllUnreadCount");
					}else if(((String)id).contentEquals("1")){
						NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
						LogUtil.i("MessageActivity", "clearAllSystemUnreadCount");
					}
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is reset once more here, so it never reads true when the activity is next
		// created.
		PrefsHelper.saveBoolean(this,"message_list",false);
	}
}
