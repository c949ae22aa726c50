/*
 * Sets up the app's shared services once per process, before any page runs. onCreate stores the
 * Application as a static instance, builds the Retrofit API and the schedulers every presenter
 * uses, initialises the NIM messaging SDK and its UI kit, and then starts analytics. The API setup
 * hands one ApiService to ApiBase, so all later requests share one base URL and one converter. The
 * messaging setup registers a parser that turns custom message payloads into the attachment
 * classes, and a view holder for each attachment class so the chat list can draw each card.
 */
package com.galsario.galsario;

import android.app.Application;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.galsario.galsario.activity.MessageActivity;
import com.galsario.galsario.api.ApiBase;
import com.galsario.galsario.api2.ApiService;
import com.galsario.galsario.im.attachment.AttachmentParser;
import com.galsario.galsario.im.attachment.type.ActivityAttachment;
import com.galsario.galsario.im.attachment.type.EmptyNotice;
import com.galsario.galsario.im.attachment.type.FloorLikeNotice;
import com.galsario.galsario.im.attachment.type.GiftInfoAttachment;
import com.galsario.galsario.im.attachment.type.HostCardAttachment;
import com.galsario.galsario.im.attachment.type.MentionAttachment;
import com.galsario.galsario.im.attachment.type.MyFloorReplyNotice;
import com.galsario.galsario.im.attachment.type.MyTopicReplyNotice;
import com.galsario.galsario.im.attachment.type.NoticeAttachment;
import com.galsario.galsario.im.attachment.type.ProfileCardAttachment;
import com.galsario.galsario.im.attachment.type.ReceiveGiftAttachment;
import com.galsario.galsario.im.attachment.type.ReserveHostAttachment;
import com.galsario.galsario.im.attachment.type.SendGiftAttachment;
import com.galsario.galsario.im.attachment.type.ShareAttachment;
import com.galsario.galsario.im.attachment.type.ToNotice;
import com.galsario.galsario.im.attachment.type.TopicAttachment;
import com.galsario.galsario.im.attachment.type.TopicLikeNotice;
import com.galsario.galsario.im.msg.viewholder.AnchorAppointmentViewHolder;
import com.galsario.galsario.im.msg.viewholder.AppointmentViewHolder;
import com.galsario.galsario.im.msg.viewholder.AttentionViewHolder;
import com.galsario.galsario.im.msg.viewholder.CommentViewHolder;
import com.galsario.galsario.im.msg.viewholder.DefaultViewHolder;
import com.galsario.galsario.im.msg.viewholder.FanInviteViewHolder;
import com.galsario.galsario.im.msg.viewholder.FloorLikeViewHolder;
import com.galsario.galsario.im.msg.viewholder.GiftReceivedViewHolder;
import com.galsario.galsario.im.msg.viewholder.GiftSentViewHolder;
import com.galsario.galsario.im.msg.viewholder.LikeViewHolder;
import com.galsario.galsario.im.msg.viewholder.OrderInviteViewHolder;
import com.galsario.galsario.im.msg.viewholder.RechargeViewHolder;
import com.galsario.galsario.im.msg.viewholder.TopicAtViewHolder;
import com.galsario.galsario.im.msg.viewholder.TopicFloorReplyViewHolder;
import com.galsario.galsario.im.msg.viewholder.TopicLikeViewHolder;
import com.galsario.galsario.im.msg.viewholder.TopicReplyViewHolder;
import com.galsario.galsario.im.msg.viewholder.WithdrawViewHolder;
import com.galsario.galsario.presenter.BasePresenter;
import com.galsario.galsario.util.AnalyticsUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 应用入口：网络、云信和统计的初始化
 */
public class PlayApplication extends Application {

    /**
     * Set in onCreate and never cleared, so getInstance returns null only when called before the
     * Application's onCreate has run.
     */
    private static PlayApplication instance;

    public static PlayApplication getInstance() {
        return instance;
    }

    /**
     * The order matters. instance is set first so code reached from the init calls can use
     * getInstance, and the API and schedulers exist before any page or presenter can start a
     * request.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApi();
        initIm();
        AnalyticsUtils.initAnalytics(this);
    }

    /**
     * 接口地址是一项设置：系统属性 galsario.api.url，没有时取资源 api_base_url
     */
    private void initApi() {
        // The system property wins when it is set, and the string resource is used otherwise. For
        // example, setting galsario.api.url to another server sends every request there without a
        // rebuild. Retrofit needs a base URL that ends in "/" and throws at build time otherwise.
        String baseUrl = System.getProperty("galsario.api.url", getString(R.string.api_base_url));
        // Gson turns response bodies into model objects, and the RxJava adapter lets ApiService
        // methods return Observables instead of Calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // One shared service instance, so everything reached through ApiBase uses this Retrofit
        // setup.
        ApiBase.setSharedService(retrofit.create(ApiService.class));
        // Presenters subscribe on the IO pool and deliver results on the main thread, so view
        // callbacks such as onLikeRecordSuccess can touch views directly.
        BasePresenter.setSubscribeScheduler(Schedulers.io());
        BasePresenter.setObserveScheduler(AndroidSchedulers.mainThread());
    }

    /**
     * 云信：点通知进入消息页，自定义消息的解析器和每种消息卡片
     */
    private void initIm() {
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MessageActivity.class;
        // The login info argument is null, so no account is logged in here; login happens later
        // through BaseActivity.loginIm. Tapping a status bar notification opens MessageActivity.
        NIMClient.init(this, null, options);
        NimUIKit.init(this);
        // The parser has to be registered before custom messages arrive, or their payloads cannot
        // become the attachment classes registered below.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttachmentParser());
        // Each line binds one attachment class to the view holder that draws its card in the
        // message list, one pair per line.
        NimUIKit.registerMsgItemViewHolder(HostCardAttachment.class, CommentViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TopicAttachment.class, LikeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ShareAttachment.class, AnchorAppointmentViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ToNotice.class, WithdrawViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ReserveHostAttachment.class, AppointmentViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ActivityAttachment.class, RechargeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ReceiveGiftAttachment.class, GiftReceivedViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SendGiftAttachment.class, GiftSentViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ProfileCardAttachment.class, AttentionViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(GiftInfoAttachment.class, OrderInviteViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, FanInviteViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentionAttachment.class, TopicAtViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MyFloorReplyNotice.class, TopicFloorReplyViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MyTopicReplyNotice.class, TopicReplyViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TopicLikeNotice.class, TopicLikeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(FloorLikeNotice.class, FloorLikeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(EmptyNotice.class, DefaultViewHolder.class);
    }
}
