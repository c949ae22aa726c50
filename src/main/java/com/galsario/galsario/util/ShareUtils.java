package com.galsario.galsario.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galsario.galsario.R;

/**
 * 分享工具
 */
public class ShareUtils {

    /**
     * 分享App
     *
     * @param context
     * @param platform       要分享的平台
     * @param shareListener  回调监听
     */
    public static void shareApp(Context context, SHARE_MEDIA platform, UMShareListener shareListener) {
        // Fallback link used by every share method in this class when the caller passes an empty
        // URL.
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsario.galsario";
        UMWeb web = new UMWeb(url);
        web.setTitle("GameBuddy | 连接我们的，不止一局游戏");
        web.setThumb(new UMImage(context, R.mipmap.ic_share_thumb));
        // SHARE_MEDIA.SINA gets the longer text and every other platform gets the short one. The text
        // passed to setTitle and the thumbnail are the same for both.
        if (platform == SHARE_MEDIA.SINA) {
            web.setDescription("玩游戏、上王者，不跟有趣又厉害的人在一起玩怎么行？寻找自己的游戏CP、和喜欢的主播一起开黑，赶快上车来一起浪！(*ˊᗜˋ*)/");
        } else {
            web.setDescription("寻找自己的游戏CP、和喜欢的主播一起开黑，还不赶快上车(*ˊᗜˋ*)/");
        }
        // context must be an Activity, because the cast throws ClassCastException for an
        // application or service context. Results arrive through shareListener.
        new ShareAction((Activity) context).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * 根据url H5页面 进行分享
     *
     * @param context
     * @param shareDynamicsUrl 分享的url地址
     * @param shareTitle
     * @param shareContent
     * @param shareImgUrl      分享的图标地址
     */
    public static void shareWithUrl(Context context, SHARE_MEDIA platform, String shareDynamicsUrl, String shareTitle, String shareContent, String shareImgUrl, UMShareListener shareListener) {

        // url的处理
        if (TextUtils.isEmpty(shareDynamicsUrl)) {
            shareDynamicsUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsario.galsario";
        }
        UMWeb web = new UMWeb(shareDynamicsUrl);

        // 分享title的处理
        String title = "";
        // shareContent is joined straight before the fixed tail with no separator. For example,
        // shareTitle "A" and shareContent "B" give "我是A,B有辆坦克车想跟你开一下~", and an empty content gives
        // "我是A,有辆坦克车想跟你开一下~".
        if (TextUtils.isEmpty(shareContent)) {
            title = "我是" + shareTitle + ",有辆坦克车想跟你开一下~";
        } else {
            title = "我是" + shareTitle + "," + shareContent + "有辆坦克车想跟你开一下~";
        }

        // For SHARE_MEDIA.SINA the fixed promo line goes to setTitle and the built title goes to setDescription further down.
        // Other platforms get them the other way round.
        if (platform == SHARE_MEDIA.SINA) {
            String mDiscription = "GameBuddy助你寻找游戏CP、和喜欢的主播开黑，赶紧加入吧！(*ˊᗜˋ*)/";
            web.setTitle(mDiscription);
        } else {
            web.setTitle(title);
        }

        // 分享的图标处理
        if (TextUtils.isEmpty(shareImgUrl)) {
            // An empty image URL falls back to the bundled thumbnail resource. A non-empty one is
            // passed on as given.
            web.setThumb(new UMImage(context, R.mipmap.ic_share_thumb));
        } else {
            web.setThumb(new UMImage(context, shareImgUrl));
        }

        if (platform == SHARE_MEDIA.SINA) {
            web.setDescription(title);
        } else {
            web.setDescription("GameBuddy助你寻找游戏CP、和喜欢的主播开黑，赶紧加入吧！(*ˊᗜˋ*)/");
        }

        new ShareAction((Activity) context).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }


    /**
     * 获取分享队伍地址
     *
     * @param teamId
     * @return
     */
    public static String getShareTeamUrl(int teamId) {
        // The returned link is never empty. teamId is appended in decimal, so 42 ends the link in
        // "t_id=42", and the result is logged.
        String defaultUrl = "";
        try {
            defaultUrl = "https://www.gamebuddy.example/index.php?r=index/shareteam&t_id=" + teamId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.printInfo("url为：" + defaultUrl);
        return defaultUrl;
    }

    /**
     * 分享邀请一起玩
     *
     * @param context
     * @param platform
     * @param shareInviteUrl 分享链接
     * @param nick_name      称呼
     * @param thumbUrl       分享封面
     * @param shareListener  监听
     */
    public static void shareInvite(Context context, SHARE_MEDIA platform, String shareInviteUrl, String nick_name, String thumbUrl, UMShareListener shareListener) {
        // url的处理
        if (TextUtils.isEmpty(shareInviteUrl)) {
            shareInviteUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsario.galsario";
        }
        UMWeb web = new UMWeb(shareInviteUrl);

        // 分享title的处理
        String title = "我是" + nick_name + "，想和我一起开车吗？我在这里等你~";

        // This is the same swap as in shareWithUrl: on SHARE_MEDIA.SINA the fixed invite line goes to setTitle
        // and the greeting to setDescription, and elsewhere the reverse.
        if (platform == SHARE_MEDIA.SINA) {
            String mDiscription = "邀请喜欢的主播一起开黑一起浪，时间价格你说了算~(*ˊᗜˋ*)/";
            web.setTitle(mDiscription);
        } else {
            web.setTitle(title);
        }

        // 分享的图标处理
        if (TextUtils.isEmpty(thumbUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.ic_share_thumb));
        } else {
            web.setThumb(new UMImage(context, thumbUrl));
        }

        if (platform == SHARE_MEDIA.SINA) {
            web.setDescription(title);
        } else {
            web.setDescription("邀请喜欢的主播一起开黑一起浪，时间价格你说了算~(*ˊᗜˋ*)/");
        }

        new ShareAction((Activity) context).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /***
     * 获取邀请链接
     * @param u_id
     * @return
     */
    public static String getInviteUrl(int u_id) {
        // u_id is appended in decimal, so 7 ends the link in "u_id=7". The result is logged before
        // it is returned.
        String url = "";
        try {
            url = "https://www.gamebuddy.example/index.php?r=index/shareinvite&u_id=" + u_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.printInfo("inviteUrl为：" + url);
        return url;
    }

    /***
     * 分享一段链接
     * @param context
     * @param platform
     * @param shareLinkUrl 链接
     * @param thumbUrl
     * @param shareListener
     */
    public static void shareLink(Context context, SHARE_MEDIA platform, String shareLinkUrl,
                                 String shareTitle, String shareContent,
                                 String thumbUrl, UMShareListener shareListener) {
        // url的处理
        if (TextUtils.isEmpty(shareLinkUrl)) {
            shareLinkUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsario.galsario";
        }
        // "&shareFlag=1" is appended unconditionally, so shareLinkUrl must already carry a query
        // string. For example, "x?id=5" becomes "x?id=5&shareFlag=1". The fallback link already
        // has one.
        UMWeb web = new UMWeb(shareLinkUrl + "&shareFlag=1");

        // 分享title的处理
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "GameBuddy | 连接我们的，不止一局游戏";
        }

        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "GameBuddy助你寻找游戏CP、和喜欢的主播开黑，赶紧加入吧！(*ˊᗜˋ*)/";
        }
        // On SHARE_MEDIA.SINA the content goes to setTitle and the title to setDescription. Other platforms swap them.
        if (platform == SHARE_MEDIA.SINA) {
            web.setTitle(shareContent);
        } else {
            web.setTitle(shareTitle);
        }

        // 分享的图标处理
        if (TextUtils.isEmpty(thumbUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.ic_share_thumb));
        } else {
            web.setThumb(new UMImage(context, thumbUrl));
        }

        if (platform == SHARE_MEDIA.SINA) {
            web.setDescription(shareTitle);
        } else {
            web.setDescription(shareContent);
        }

        new ShareAction((Activity) context).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /***
     * 分享动态
     *
     * @param context
     * @param platform
     * @param shareDynamicsUrl
     * @param shareTitle
     * @param shareContent
     * @param shareImgUrl
     * @param shareListener
     */
    public static void shareDynamics(Context context, SHARE_MEDIA platform, String shareDynamicsUrl,
                                     String shareTitle, String shareContent,
                                     String shareImgUrl, UMShareListener shareListener) {

        // url的处理
        if (TextUtils.isEmpty(shareDynamicsUrl)) {
            shareDynamicsUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsario.galsario";
        }
        // This follows the same flow as shareLink, but the URL is used as is, without the extra
        // shareFlag parameter.
        UMWeb web = new UMWeb(shareDynamicsUrl);

        // 分享title的处理
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "GameBuddy | 连接我们的，不止一局游戏";
        }

        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "GameBuddy助你寻找游戏CP、和喜欢的主播开黑，赶紧加入吧！(*ˊᗜˋ*)/";
        }

        if (platform == SHARE_MEDIA.SINA) {
            web.setTitle(shareContent);
        } else {
            web.setTitle(shareTitle);
        }

        // 分享的图标处理
        if (TextUtils.isEmpty(shareImgUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.ic_share_thumb));
        } else {
            web.setThumb(new UMImage(context, shareImgUrl));
        }

        if (platform == SHARE_MEDIA.SINA) {
            web.setDescription(shareTitle);
        } else {
            web.setDescription(shareContent);
        }

        new ShareAction((Activity) context).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Builds the link for one post id, so id 15 ends the link in "id=15". The result is logged
     * before it is returned.
     */
    public static String getDynamicsLinkUrl(int id) {
        String linkUrl = "";
        try {
            linkUrl = "https://www.gamebuddy.example/index.php?r=index/sharedynamics&id=" + id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.printInfo("分享话题的linkUrl为：" + linkUrl);
        return linkUrl;
    }

}
