package com.galsario.galsario.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AnchorServiceManagerActivity;
import com.galsario.galsario.activity.AuthenticateAnchorActivity;
import com.galsario.galsario.activity.FeedbackActivity;
import com.galsario.galsario.activity.MainActivity;
import com.galsario.galsario.activity.MessageActivity;
import com.galsario.galsario.activity.MyCouponActivity;
import com.galsario.galsario.activity.MyWalletActivity;
import com.galsario.galsario.activity.OrderListActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.activity.RegisterInputUserInfoActivity;
import com.galsario.galsario.activity.SettingActivity;
import com.galsario.galsario.callback3.OnMineScrollTopListener;
import com.galsario.galsario.receiver.MineUnreadReceiver;
import com.galsario.galsario.receiver.GenericRefreshReceiver;
import com.galsario.galsario.receiver.ImReceiver;
import com.galsario.galsario.im.NimManager;
import com.galsario.galsario.im.unread.UnreadBadgeFormatter;
import com.galsario.galsario.im.unread.UnreadManager;
import com.galsario.galsario.model.NumberInfo;
import com.galsario.galsario.model.NumberResponse;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.presenter.CommentRemindPresenter;
import com.galsario.galsario.presenter.NoRemindPresenter;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.view2.CommentRemindView;
import com.galsario.galsario.view2.NoRemindView;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.dialog.CommentOrderTipDialog;
import com.galsario.galsario.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的fragment
 */
public class MineFragment extends BaseFragment
		implements View.OnClickListener, UserInfoView, NoRemindView,
		CommentRemindView, PermissionUtils.PermissionCallback {

	private ImageView headerImage;
	private ScrollView scrollView;
	private ImageView anchorAuthImage;
	private TextView nameText;
	private RelativeLayout meLayout;
	private TextView signatureText;
	private ImageView editDataImage;
	private TextView moneyText;
	private TextView messageCountText;
	private LinearLayout messageLayout;
	private LinearLayout moneyLayout;
	private RelativeLayout authenticationLayout;
	private ImageView authenticationImage;
	private TextView authenticationText;
	private RelativeLayout homepageLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout orderLayout;
	private int authRequestCode = 1;
	private int authSentFlag = -1;
	private TextView unreadInviteText;
	private RelativeLayout serviceManagerLayout;
	private View serviceManagerDivider;
	private static final int REQUEST_CODE_MESSAGE = 200;
	private static final int REQUEST_CODE_QQ = 300;
	private MineUnreadReceiver unreadReceiver;
	private GenericRefreshReceiver inviteReceiver;
	private Dialog shareDialog;
	private RecentContactsFragment recentContactsFragment;
	private ImReceiver imReceiver;
	private FrameLayout messageListContainer;
	private CommentRemindPresenter unratedOrderPresenter;
	private CommentOrderTipDialog orderRemindDialog;
	private NumberInfo unratedOrder;
	private boolean orderRemindShown = false;
	private boolean unratedOrderLoaded = false;
	private NoRemindPresenter orderRemindPresenter;
	private int orderQueryState = 0;
	private UserInfoPresenter userInfoPresenter;
	private boolean isUserInfoLoading = false;

	public static MineFragment newInstance() {
		Bundle args = new Bundle();

		MineFragment fragment = new MineFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initRecentContacts() {
		// 最近联系人列表
		try {
			recentContactsFragment = new RecentContactsFragment();
			FragmentTransaction transaction;
			if (getParentFragment() != null) {
				transaction = getParentFragment().
						getFragmentManager().beginTransaction();
			} else {
				transaction = getFragmentManager()
						.beginTransaction();
			}
			transaction.replace(R.id.fl_message_list,
					recentContactsFragment);
			transaction.commitAllowingStateLoss();
			// 设置未读消息数量监听
			recentContactsFragment
					.setCallback(new RecentContactsCallback() {
						@Override
						public void onRecentContactsLoaded() {

						}

						@Override
						public void onUnreadCountChange(int unreadCount) {
							UnreadManager.getInstance().broadcastUnreadCount(
									unreadCount);
						}

						@Override
						public void onItemClick(
								RecentContact recent) {

						}

						@Override
						public String getDigestOfAttachment(
								MsgAttachment attachment) {
							return null;
						}

						@Override
						public String getDigestOfTipMsg(
								RecentContact recent) {
							String msgId = recent
									.getRecentMessageId();
							List<String> uuids = new ArrayList<String>(
									1);
							uuids.add(msgId);
							List<IMMessage> msgs = NIMClient
									.getService(
											MsgService.class)
									.queryMessageListByUuidBlock(
											uuids);
							if (msgs != null && !msgs.isEmpty()) {
								IMMessage msg = msgs.get(0);
								Map<String, Object> content = msg
										.getRemoteExtension();
								if (content != null
										&& !content.isEmpty()) {
									return (String) content
											.get("content");
								}
							}
							return null;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			if (isVisibleToUser) {
				loadUserInfo();
				if (UserManager.isLoggedIn()) {
					if (!TextUtils.isEmpty(UserManager
							.getUserInfo().yx_accid)) {
						if (UserManager
								.getUserInfo()
								.yx_accid
								.equals(NimManager
										.getInstance()
										.getAccount())) {
							Logger.logVerbose(
									"dev_im2",
									"当前登录用户:" + UserManager
											.getUserInfo().yx_accid
											+ ",当前云信登录账户:"
											+ NimManager
											.getInstance()
											.getAccount());
						} else {
							Logger.printInfo("云信账号："
									+ UserManager
									.getUserInfo().yx_accid);
							loginIm(UserManager
									.getUserInfo().yx_accid,
									UserManager
											.getUserInfo().yx_token);
							Logger.logVerbose(
									"dev_im2",
									"账号数据出错，当前登录用户:"
											+ UserManager
											.getUserInfo().yx_accid
											+ ",当前云信登录账户:"
											+ NimManager
											.getInstance()
											.getAccount());
						}
					}
					if (recentContactsFragment != null) {
						recentContactsFragment
								.refreshMessages(true);
					}
				}

				showOrderRemindIfNeeded();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showOrderRemindIfNeeded() {
		Logger.printInfo("进入==");
		if (UserManager.isLoggedIn()) {
			Logger.printInfo("进入0" + orderRemindShown);
			if (orderRemindShown == false) {
				Logger.printInfo("进入1");
				if (unratedOrder != null) {
					showOrderRemindDialog();
					Logger.printInfo("进入2");
				} else if (unratedOrderLoaded == false) {
					Logger.printInfo("进入未评价订单查询");
					if (unratedOrderPresenter != null) {
						unratedOrderPresenter.detachView();
					}
					orderQueryState = 1;
					Logger.printInfo("进入3");
					queryUnratedOrders();
				}
			}
		} else {
			if (orderRemindDialog != null && orderRemindDialog
					.isShowing()) {
				orderRemindDialog.dismiss();
			}
		}
	}

	private void showOrderRemindDialog() {
		orderRemindDialog =
				new CommentOrderTipDialog(context,
						unratedOrder);
		if (orderRemindDialog != null
				&& orderRemindDialog
				.isShowing() == false) {
			orderRemindDialog.show();
		}
		orderRemindShown = true;
		orderRemindDialog
				.setOnCommentOrderListener(
						new CommentOrderTipDialog
								.CommentOrderTipListener() {
							@Override
							public void onNoRemindClick() {
								Logger.printInfo(
										"不再提醒");
								loadOrderRemindStatus();
							}

							@Override
							public void onSkipToCommentClick() {
								Intent commentIntent =
										new Intent(context,
												OrderListActivity.class);
								startActivityWithAnim
										(commentIntent);
							}
						});
	}

	private void loadOrderRemindStatus() {
		if (UserManager.isLoggedIn()) {
			if (orderRemindPresenter == null) {
				orderRemindPresenter =
						new NoRemindPresenter(this);
			}
			orderRemindPresenter.disableRemind(
					UserManager.getUserId());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUnreadMessageReceiver();
		registerInviteReceiver();
		orderQueryState = 0;
		queryUnratedOrders();
	}

	private void queryUnratedOrders() {
		Logger.printInfo("进入4");
		if (UserManager.isLoggedIn()) {
			Logger.printInfo("查询请求未评价订单");
			Logger.printInfo("进入5");
			unratedOrderPresenter =
					new CommentRemindPresenter(this);
			unratedOrderPresenter.loadRemindCount(UserManager
					.getUserId());
		}
	}

	private void registerUnreadMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.UNREAD_ACTION_KEY);
		unreadReceiver = new MineUnreadReceiver();
		context.registerReceiver(unreadReceiver, filter);
		unreadReceiver.setListener(
				new MineUnreadReceiver.Callback() {
					@Override
					public void onUnreadCount(int count) {
						Logger.printInfo("收到消息未读数mine");
						showUnreadCount(count);
					}
				});

	}

	private void showUnreadCount(int count) {
		if (messageCountText != null) {
			Logger.logVerbose("ceshi", "接收到未读消息2==" + count);
			messageCountText.setText(
					UnreadBadgeFormatter.formatUnreadCount(count) + "条");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initView() {
		headerImage = (ImageView) findView(R.id.iv_header);
		scrollView = (ScrollView) findView(R.id.sv_me);
		anchorAuthImage = (ImageView) findView(
				R.id.iv_anchor_authorication);
		nameText = (TextView) findView(R.id.tv_name);
		meLayout = (RelativeLayout) findView(R.id.rl_me);
		signatureText = (TextView) findView(R.id.tv_signature);
		editDataImage = (ImageView) findView(
				R.id.iv_edit_data);
		moneyText = (TextView) findView(R.id.tv_money_number);
		messageCountText = (TextView) findView(
				R.id.tv_message_number);
		messageLayout = (LinearLayout) findView(
				R.id.ll_message);
		moneyLayout = (LinearLayout) findView(R.id.ll_money);
		authenticationLayout = (RelativeLayout) findView(
				R.id.rl_autherication);
		authenticationImage = (ImageView) findView(
				R.id.iv_autherication);
		authenticationText = (TextView) findView(
				R.id.tv_autherication);
		homepageLayout = (RelativeLayout) findView(
				R.id.rl_homepage);
		settingLayout = (RelativeLayout) findView(R.id.rl_setting);
		shareLayout = (RelativeLayout) findView(R.id.rl_share);
		feedbackLayout = (RelativeLayout) findView(
				R.id.rl_feedback);
		couponLayout = (RelativeLayout) findView(R.id.rl_coupon);
		orderLayout = (RelativeLayout) findView(R.id.rl_order);
		unreadInviteText = (TextView) findView(
				R.id.tv_unread_invite);
		serviceManagerLayout = (RelativeLayout) findView(
				R.id.rl_service_manager);
		serviceManagerDivider = findView(
				R.id.view_service_manager);
		if (UserManager.getUserInfo().u_host == 1) {
			authenticationImage.setImageResource(
					R.mipmap.me_ic_zbgl);
			authenticationText.setText(
					context.getString(R.string.anchor_manage));
			if (UserManager.hasUnreadInvite()) {
				unreadInviteText.setVisibility(View.VISIBLE);
				unreadInviteText.setText(
						UserManager.getInviteNumDisplay());
			} else {
				unreadInviteText.setVisibility(View.GONE);
			}
			serviceManagerDivider.setVisibility(View.VISIBLE);
			serviceManagerLayout.setVisibility(View.VISIBLE);
		} else if (UserManager.getUserInfo().u_host == 0) {
			authenticationImage.setImageResource(
					R.mipmap.icon_autherication);
			authenticationText.setText(
					context.getString(R.string.autherication));
			unreadInviteText.setVisibility(View.GONE);
			serviceManagerDivider.setVisibility(View.GONE);
			serviceManagerLayout.setVisibility(View.GONE);
		}
		messageListContainer = (FrameLayout) findView(
				R.id.fl_message_list);
		messageListContainer.setVisibility(View.GONE);
	}

	@Override
	protected void onLazyLoad() {
		if (UserManager.isLoggedIn()) {
			if (headerImage != null) {
				ImageLoader.loadHeaderImage(context,
						UserManager.getUserInfo().u_url,
						headerImage);
			}
			if (anchorAuthImage != null) {
				if (UserManager.getUserInfo().u_host == 0) {
					anchorAuthImage.setVisibility(View.GONE);
				} else if (UserManager.getUserInfo().u_host == 1) {
					anchorAuthImage.setVisibility(View.VISIBLE);
				}
			}
			if (UserManager.getUserInfo().u_host == 0) {
				if (serviceManagerDivider != null) {
					serviceManagerDivider.setVisibility(View.GONE);
				}
				if (serviceManagerLayout != null) {
					serviceManagerLayout.setVisibility(View.GONE);
				}
			} else if (UserManager.getUserInfo().u_host == 1) {
				if (serviceManagerDivider != null) {
					serviceManagerDivider.setVisibility(View.VISIBLE);
				}
				if (serviceManagerLayout != null) {
					serviceManagerLayout.setVisibility(View.VISIBLE);
				}
			}
			if (signatureText != null) {
				signatureText.setVisibility(View.VISIBLE);
				if (UserManager.getUserInfo().u_signature != null
						&& UserManager.getUserInfo()
						.u_signature.equals("")) {
					signatureText.setText(
							getString(R.string.signature_tip));
				} else {
					signatureText.setText(UserManager.getUserInfo()
							.u_signature);
				}
			}
			if (nameText != null) {
				nameText.setText(UserManager.getUserInfo().u_name);
			}
			if (moneyText != null) {
				moneyText.setText(context.getString(
						R.string.currency_unit) + " " +
						AndroidUtils
								.formatTwoDecimals(
										UserManager.getUserInfo()
												.u_balance));
			}
			if (unreadInviteText != null) {
				if (UserManager.hasUnreadInvite()) {
					unreadInviteText.setVisibility(View.VISIBLE);
					unreadInviteText.setText(
							UserManager.getInviteNumDisplay());
				} else {
					unreadInviteText.setVisibility(View.GONE);
				}
			}
		} else {
			if (headerImage != null) {
				headerImage.setImageResource(
						R.mipmap.icon_header_default);
			}
			if (anchorAuthImage != null) {
				anchorAuthImage.setVisibility(View.GONE);
			}
			if (signatureText != null) {
				signatureText.setVisibility(View.GONE);
			}
			if (nameText != null) {
				nameText.setText(getString(R.string.click_to_login));
			}
			if (moneyText != null) {
				moneyText.setText(context.getString(
						R.string.currency_unit) + " 0.00");
			}
			if (messageCountText != null) {
				messageCountText.setText("0条");
			}
			if (unreadInviteText != null) {
				unreadInviteText.setVisibility(View.GONE);
			}
			if (serviceManagerDivider != null) {
				serviceManagerDivider.setVisibility(View.VISIBLE);
			}
			if (serviceManagerLayout != null) {
				serviceManagerLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.printInfo("MineFragment onResume");
		try {
			loadUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AnalyticsUtils.onPageStart(AppConstants.MINE_FRAGMENT_NAME);
		if (UserManager.isLoggedIn()) {
			initRecentContacts();
		}
		dismissShareDialog();
	}

	private void loadUserInfo() {
		if (UserManager.isLoggedIn()) {
			if (userInfoPresenter == null) {
				userInfoPresenter = new UserInfoPresenter(this);
			}
			if (isUserInfoLoading) {
				return;
			}
			userInfoPresenter.loadUserInfo(UserManager.getUserId());
		}
		onLazyLoad();
		if (UserManager.getUserInfo().u_host == 1) {
			if (authenticationImage != null) {
				authenticationImage.setImageResource(
						R.mipmap.me_ic_zbgl);
			}
			if (authenticationText != null) {
				authenticationText.setText(
						context.getString(R.string.anchor_manage));
			}
		} else if (UserManager.getUserInfo().u_host == 0) {
			if (authenticationImage != null) {
				authenticationImage.setImageResource(
						R.mipmap.icon_autherication);
			}
			if (authenticationText != null) {
				authenticationText.setText(
						context.getString(R.string.autherication));
			}
		}
		if (UserManager.isLoggedIn() == false) {
			if (messageCountText != null) {
				messageCountText.setText("0条");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtils.onPageEnd(AppConstants.MINE_FRAGMENT_NAME);
	}

	@Override
	protected void bindListeners() {
		messageLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		authenticationLayout.setOnClickListener(this);
		homepageLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		editDataImage.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		serviceManagerLayout.setOnClickListener(this);
		if (context != null) {
			((MainActivity) context).setMeRefresher(
					new OnMineScrollTopListener() {
						@Override
						public void onScrollTop() {
							if (scrollView != null) {
								scrollView.smoothScrollTo(0, 0);
							}
						}
					});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_header:
				if (UserManager.isLoggedIn()) {
					Intent personalPageIntent =
							new Intent(context,
									PersonalPageActivity.class);
					personalPageIntent
							.putExtra(
									"send_to_personal_user_id",
									UserManager.getUserId());
					startActivityWithAnim(personalPageIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_me:
				if (UserManager.isLoggedIn() == false) {
					goLogin();
				}
				break;

			case R.id.iv_edit_data:
				if (UserManager.isLoggedIn()) {
					Intent registerUserInfoIntent =
							new Intent(context,
									RegisterInputUserInfoActivity.class);
					registerUserInfoIntent
							.putExtra(
									"is_from_page", 1);
					registerUserInfoIntent
							.putExtra(
									"image_url", UserManager
											.getUserInfo().u_url);
					registerUserInfoIntent
							.putExtra(
									"name", UserManager
											.getUserInfo().u_name);
					registerUserInfoIntent
							.putExtra(
									"gender",
									UserManager
											.getUserInfo().u_sex
											== 0
											?
											"女" : "男");
					Logger.printInfo(
							"个性签名：" +
									UserManager.getUserInfo().u_signature);
					registerUserInfoIntent
							.putExtra(
									"signature",
									UserManager.getUserInfo()
											.u_signature);
					startActivityWithAnim(registerUserInfoIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.ll_message:
				if (UserManager.isLoggedIn()) {
					openMessageWithPermission();
				} else {
					goLogin();
				}
				break;

			case R.id.ll_money:
				if (UserManager.isLoggedIn()) {
					Intent walletIntent =
							new Intent(context,
									MyWalletActivity.class);
					startActivityWithAnim(walletIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_homepage:
				if (UserManager.isLoggedIn()) {
					Intent myAccountIntent =
							new Intent(context,
									PersonalPageActivity.class);
					myAccountIntent
							.putExtra(
									"send_to_personal_user_id",
									UserManager.getUserId());
					startActivityWithAnim(myAccountIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_order:
				if (UserManager.isLoggedIn()) {
					Intent orderIntent =
							new Intent(context,
									OrderListActivity.class);
					startActivityWithAnim(orderIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_autherication:
				if (UserManager.isLoggedIn()) {
					if (UserManager.getUserInfo().u_host == 1) {
						Intent authenticationIntent =
								new Intent(context,
										AnchorManagerActivity.class);
						startActivityWithAnim(
								authenticationIntent);
					} else {
						if (UserManager
								.getUserInfo().u_host == 0) {
							if (UserManager.getUserInfo().flag == 0
									&& authSentFlag != 1) {
								Intent authIntent =
										new Intent(context,
												AuthenticateAnchorActivity.class);
								startActivityForResult(
										authIntent,
										authRequestCode);
								getActivity()
										.overridePendingTransition
												(R.anim.slide_in_right,
														R.anim.slide_out_left);
							} else if (UserManager.getUserInfo().flag == 1) {
								//正在认证中，等待
								ToastUtils.showShortToast("正在认证中，请耐心等待");
							}
						}

					}
				} else {
					goLogin();
				}
				break;

			case R.id.rl_service_manager:
				if (UserManager.isLoggedIn()) {
					Intent serviceInviteIntent =
							new Intent(context,
									AnchorServiceManagerActivity.class);
					startActivityWithAnim(serviceInviteIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_coupon:
				if (UserManager.isLoggedIn()) {
					Intent couponIntent =
							new Intent(context,
									MyCouponActivity.class);
					startActivityWithAnim(couponIntent);
				} else {
					goLogin();
				}
				break;

			case R.id.rl_share:
				final ShareDialog shareDialog = new ShareDialog(context);
				shareDialog.show();
				shareDialog
						.setShareListener(
								new ShareDialog.
										ShareListener() {
									@Override
									public void onPlatformSelected(int pos) {
										if (pos == 0) {
											//微博
											shareToPlatform(SHARE_MEDIA.SINA);
										} else if (pos == 1) {
											//微信好友
											if (UMShareAPI
													.get(context)
													.isInstall((Activity) context,
															SHARE_MEDIA.WEIXIN)) {
												shareToPlatform(SHARE_MEDIA.WEIXIN);
											} else {
												ToastUtils.showShortToast("请先安装微信！");
											}
										} else if (pos == 2) {
											//QQ好友
											if (UMShareAPI
													.get(context)
													.isInstall((Activity) context,
															SHARE_MEDIA.QQ)) {
												shareToQqWithPermission();
											} else {
												ToastUtils.showShortToast("请先安装QQ！");
											}
										} else if (pos == 3) {
											//微信朋友圈
											if (UMShareAPI
													.get(context)
													.isInstall((Activity) context,
															SHARE_MEDIA.WEIXIN_CIRCLE)) {
												shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
											} else {
												ToastUtils.showShortToast("请先安装微信！");
											}
										}
										shareDialog.dismiss();
									}
								});

				break;

			case R.id.rl_feedback:
				Intent feedbackIntent =
						new Intent(context,
								FeedbackActivity.class);
				startActivityWithAnim(feedbackIntent);
				break;

			case R.id.rl_setting:
				Intent settingIntent =
						new Intent(context,
								SettingActivity.class);
				startActivityWithAnim(settingIntent);
				break;
		}
	}

	public void shareToPlatform(SHARE_MEDIA share_media) {
		Logger.printInfo("调起分享三方平台");
		try {
			if (shareDialog == null) {
				shareDialog =
						LoadingDialogs.createLoadingDialog(
								context);
			}
			ShareUtils.shareApp(context, share_media,
					new UMShareListener() {
						@Override
						public void onStart(
								SHARE_MEDIA share_media) {
							Logger.printInfo("onStart");
							showShareDialog();
						}

						@Override
						public void onResult(
								SHARE_MEDIA share_media) {
							Logger.printInfo("onResult");
							dismissShareDialog();
							ToastUtils.showShortToast("分享成功");
						}

						@Override
						public void onError(
								SHARE_MEDIA share_media,
								Throwable throwable) {
							Logger.printInfo("onError");
							dismissShareDialog();
							ToastUtils.showShortToast(
									"分享失败" +
											throwable.getMessage());
						}

						@Override
						public void onCancel(
								SHARE_MEDIA share_media) {
							Logger.printInfo("onCancel");
							dismissShareDialog();
							ToastUtils.showShortToast("取消分享");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			dismissShareDialog();
		}
	}

	private void showShareDialog() {
		try {
			if (this.shareDialog != null
					&& this.shareDialog.isShowing() == false) {
				this.shareDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissShareDialog() {
		try {
			if (this.shareDialog != null
					&& this.shareDialog.isShowing()) {
				this.shareDialog.dismiss();
				this.shareDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@PermissionRequest(value =
			REQUEST_CODE_QQ)
	private void shareToQqWithPermission() {
		String[] permissions =
				new String[]{Manifest.permission
						.WRITE_EXTERNAL_STORAGE};
		if (PermissionUtils
				.hasPermissions(context, permissions)) {
			shareToPlatform(SHARE_MEDIA.QQ);
		} else {
			PermissionUtils
					.requestPermissions(this,
							"QQ分享需要以下权限:\n\n访问您设备的存储空间",
							REQUEST_CODE_QQ,
							permissions);
		}
	}

	@PermissionRequest(value =
			REQUEST_CODE_MESSAGE)
	private void openMessageWithPermission() {
		String[] permissions =
				new String[]{Manifest.permission
						.WRITE_EXTERNAL_STORAGE};
		if (PermissionUtils
				.hasPermissions(context, permissions)) {
			Intent messageIntent =
					new Intent(context,
							MessageActivity.class);
			startActivityWithAnim(messageIntent);
		} else {
			PermissionUtils
					.requestPermissions(this,
							"私信需要以下权限:\n\n访问您设备的存储空间",
							REQUEST_CODE_MESSAGE,
							permissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,
				permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode,
				permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode,
	                                 List<String>
			                                 mPerList) {
		Logger.printInfo("授权成功");

	}

	@Override
	public void onPermissionsDenied(int requestCode,
	                                List<String> mPerList) {
		Logger.printInfo("授权失败");
		if (requestCode == REQUEST_CODE_MESSAGE) {
			ToastUtils.showShortToast("您拒绝了「私信」所需要的相关权限!");
		} else if (requestCode == REQUEST_CODE_QQ) {
			ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
		}
	}

	@Override
	public void onActivityResult(int requestCode,
	                             int resultCode,
	                             Intent result) {
		super.onActivityResult(requestCode,
				resultCode, result);
		if (result != null && requestCode ==
				authRequestCode) {
			authSentFlag = result
					.getIntExtra(
							"has_send_anchor_authenricate",
							-1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.printInfo("mineFragment onDestroy");
		if (unreadReceiver != null) {
			context.unregisterReceiver(unreadReceiver);
		}
		if (inviteReceiver != null) {
			context.unregisterReceiver(inviteReceiver);
		}
		dismissShareDialog();
		if (orderRemindDialog != null && orderRemindDialog
				.isShowing()) {
			orderRemindDialog.dismiss();
		}
		if (unratedOrderPresenter != null) {
			unratedOrderPresenter.detachView();
		}
		if (orderRemindPresenter != null) {
			orderRemindPresenter.detachView();
		}
		if (userInfoPresenter != null) {
			userInfoPresenter.detachView();
		}
	}

	@Override
	public void onUserInfoStart() {
		isUserInfoLoading = true;
	}

	@Override
	public void onUserInfoLoaded(UserInfoResponse userInfo) {
		if (userInfo._data == null || userInfo._data.equals(""))
			return;
		UserManager.saveUserInfo(userInfo._data);
		onLazyLoad();
		if (UserManager.getUserInfo().u_host == 1) {
			authenticationImage.setImageResource(
					R.mipmap.me_ic_zbgl);
			authenticationText.setText(
					context.getString(R.string.anchor_manage));
		} else if (UserManager.getUserInfo().u_host == 0) {
			authenticationImage.setImageResource(
					R.mipmap.icon_autherication);
			authenticationText.setText(
					context.getString(R.string.autherication));
		}
	}

	@Override
	public void onUserInfoError(String errCode,
	                           String errMsg) {
		try {
			if (context != null && NetworkUtil
					.isNetworkAvailable(context)) {
				if ("401".equals(errCode)) {
					LoadingDialogs.showKickOutDialog(
							(Activity)context);
				} else {
					if (AndroidUtils.canShowToast()) {
						ToastUtils.showShortToast(
								getString(R.string.no_network));
					}
				}
			} else {
				if (AndroidUtils.canShowToast()) {
					ToastUtils.showShortToast(
							getString(R.string.no_network));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNoRemindStart() {

	}

	@Override
	public void onNoRemindSuccess() {

	}

	@Override
	public void onNoRemindError(String errCode,
	                                  String errMsg) {

	}

	@Override
	public void onNoRemindFinish() {

	}

	@Override
	public void onUserInfoFinish() {
		isUserInfoLoading = false;
	}

	private void registerInviteReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.INVITE_UNREAD_ACTION_KEY);
		inviteReceiver = new GenericRefreshReceiver();
		context.registerReceiver(inviteReceiver, filter);
		inviteReceiver.setListener(
				new GenericRefreshReceiver.Callback() {
					@Override
					public void onRefresh() {
						Logger.printInfo("收到粉丝邀请未读接单提示");
						try {
							loadUserInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void showRemindCount(NumberResponse numberResponse) {
		unratedOrderLoaded = true;
		if (numberResponse != null) {
			unratedOrder = numberResponse._data;
			if (orderQueryState == 1 && unratedOrder != null) {
				showOrderRemindDialog();
			}
		} else {
			unratedOrder = null;
		}
	}

	@Override
	public void showEmpty() {
		unratedOrderLoaded = true;
		unratedOrder = null;
	}

	@Override
	public void showError(String errCode, String umsg) {
		unratedOrder = null;
		unratedOrderLoaded = false;
	}
}
