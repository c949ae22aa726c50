/*
 * Every value is a compile-time String constant, so a key works only when the writing side and the
 * reading side use the same text. Alias constants point one name at another constant instead of
 * repeating the literal, which keeps both names equal by construction. Renaming a literal silently
 * changes every alias that refers to it.
 */
package com.galsario.galsario.util;

/**
 * 常量：Intent 传值键、广播 action、本地存储键、统计页面名
 * 同一个值在两端用了不同名字的，直接引用另一端的常量，保证发送方和接收方一致。
 */
public class AppConstants {

    public static final String EMPTY_STRING = "";

    //网页
    public static final String TITLE_NAME_KEY = "title_name_key";
    public static final String AGREEMENT_URL_KEY = "agreement_url_key";
    public static final String ACT_URL_KEY = "act_url_key";

    //广告页缓存
    public static final String DOWNLOAD_IMAGE_INFO_KEY = "download_image_info_key";
    /**
     * These two keys differ only by the "_bean" part, so reading with the wrong one returns the
     * other stored entry.
     */
    public static final String DOWNLOAD_IMAGE_INFO_BEAN_KEY = "download_image_info_bean_key";

    //订单、邀请
    public static final String USER_ID_KEY = "user_id_key";
    public static final String INVITE_ID_KEY = "invite_id_key";
    public static final String ORDER_ID_KEY = "order_id_key";
    public static final String ORDER_NUMBER_KEY = "order_number_key";
    public static final String ORDER_COMMENT_ANCHOR_ID_KEY = "order_comment_anchor_id_key";
    //邀请订单详情：由订单列表以 USER_ID_KEY、INVITE_ID_KEY 打开
    public static final String START_INVITE_ORDER_TYPE = USER_ID_KEY;
    public static final String START_INVITE_ORDER_ID = INVITE_ID_KEY;
    //遇到问题页读取 ORDER_NUMBER_KEY
    public static final String PUBLISH_ORDER_ID = ORDER_NUMBER_KEY;
    //全部评论页读取 ORDER_COMMENT_ANCHOR_ID_KEY
    public static final String ALL_ORDER_COMMENTS_ANCHOR_ID = ORDER_COMMENT_ANCHOR_ID_KEY;

    //约TA玩、邀请主播
    public static final String IS_APPOINT_OR_INVITE_KEY = "is_appoint_or_invite_key";
    public static final String APPOINT_INVITE_ANCHOR_ID_KEY = "appoint_invite_anchor_id_key";
    public static final String INVITE_ANCHOR_NAME_KEY = "invite_anchor_name_key";
    public static final String INVITE_ANCHOR_URL_KEY = "invite_anchor_url_key";
    public static final String INVITE_ANCHOR_SIGNATURE_KEY = "invite_anchor_signature_key";
    //再约一次：约TA玩页读取上面的键
    public static final String AUDIO_ANCHOR_ID = APPOINT_INVITE_ANCHOR_ID_KEY;
    public static final String ASK_ANCHOR_NAME = INVITE_ANCHOR_NAME_KEY;
    public static final String ASK_ANCHOR_SIGNATRUE = INVITE_ANCHOR_SIGNATURE_KEY;
    public static final String ASK_ANCHOR_AVATAR = INVITE_ANCHOR_URL_KEY;
    public static final String IS_FROM_APPOINT_PAGE = IS_APPOINT_OR_INVITE_KEY;

    //支付
    public static final String PAY_NAME_KEY = "pay_name_key";
    public static final String PAY_PRICE_KEY = "pay_price_key";
    public static final String PAY_ANCHOR_ID_KEY = "pay_anchor_id_key";
    public static final String PAY_APPOINT_ID_KEY = "pay_appoint_id_key";
    public static final String PAY_GIFT_TYPE_KEY = "pay_gift_type_key";
    public static final String PAY_APPOINT_TT_ID_KEY = "pay_appoint_tt_id_key";
    public static final String PAY_APPOINT_NAME_KEY = "pay_appoint_name_key";
    public static final String PAY_INVITE_ANCHOR_NAME_KEY = "pay_invite_anchor_name_key";
    /**
     * Each payment value travels under its own key, so the page reading these must use the same
     * constant the sender used.
     */
    public static final String PAY_NO_USE_COUPON_AMOUNT_KEY = "pay_no_use_coupon_amount_key";
    //支付渠道，发给服务器的 channel
    public static final String WX_KEY = "wx";
    /**
     * These two are channel values sent to the server, not Intent keys, so their text must stay as
     * the server expects.
     */
    public static final String ALIPAY_KEY = "alipay";

    //优惠券
    public static final String COUPON_ID_KEY = "coupon_id_key";
    public static final String TOTAL_PRICE_KEY = "total_price_key";
    public static final String COUPON_BEAN_KEY = "coupon_bean_key";
    public static final String COUPON_TYPE_KEY = "coupon_type_key";

    //上下线服务
    public static final String OFFLINE_ON_KEY = "offline_on_key";

    //广播
    public static final String ORDER_LIST_INVITE_REFRESH_KEY = "order_list_invite_refresh_key";
    /**
     * Broadcast action strings: a receiver registered for one of them only gets broadcasts sent
     * with that exact text.
     */
    public static final String ORDER_LIST_ME_REFRESH_KEY = "order_list_me_refresh_key";
    public static final String ANCHOR_FAN_INVITE_REFRESH_KEY = "anchor_fan_invite_refresh_key";
    public static final String UNREAD_ACTION_KEY = "unread_action_key";
    public static final String INVITE_UNREAD_ACTION_KEY = "invite_unread_action_key";
    public static final String TOPIC_UNREAD_NOTIFY_ACTION_KEY = "topic_unread_notify_action_key";
    //邀请订单评论成功后刷新邀请订单列表
    public static final String ORDER_COMMENT_SUCCESS_BR = ORDER_LIST_INVITE_REFRESH_KEY;

    //新手提示
    public static final String ANCHOR_HAS_SHOW_TIPS_KEY = "anchor_has_show_tips_key";
    public static final String PLAYER_HAS_SHOW_TIPS_KEY = "player_has_show_tips_key";

    //个人话题
    public static final String TOPIC_PERSONAL_ID_KEY = "topic_personal_id_key";

    //发布服务时间
    public static final String PUBLISH_TIME_DATE_KEY = "publish_time_date_key";
    /**
     * The publish-time keys and the invite-game-time keys below follow the same date, change,
     * type, part and select pattern but use different literals, so mixing the two groups reads
     * nothing.
     */
    public static final String PUBLISH_TIME_CHANGE_KEY = "publish_time_change_key";
    public static final String PUBLISH_TIME_TYPE_KEY = "publish_time_type_key";
    public static final String PUBLISH_TIME_PART_KEY = "publish_time_part_key";
    public static final String PUBLISH_TIME_SELECT_KEY = "publish_time_select_key";

    //邀请游戏时间
    public static final String INVITE_GAME_TIME_TYPE_KEY = "invite_game_time_type_key";
    public static final String INVITE_GAME_TIME_PART_KEY = "invite_game_time_part_key";
    public static final String INVITE_GAME_TIME_DATE_KEY = "invite_game_time_date_key";
    public static final String INVITE_GAME_TIME_CHANGE_KEY = "invite_game_time_change_key";
    public static final String INVITE_GAME_TIME_SELECT_KEY = "invite_game_time_select_key";

    //统计页面名
    public static final String ATTENTION_FRAGMENT_NAME = "attention_fragment_name";
    /**
     * Page names are plain labels; two pages sharing one would be counted together.
     */
    public static final String DYNAMIC_DETAIL_FRAGMENT_NAME = "dynamic_detail_fragment_name";
    public static final String PARTITION_FRAGMENT_NAME = "partition_fragment_name";
    public static final String HOT_FRAGMENT_NAME = "hot_fragment_name";
    public static final String MINE_FRAGMENT_NAME = "mine_fragment_name";
    public static final String ANCHOR_FRAGMENT_NAME = "anchor_fragment_name";
    public static final String PLAYER_FRAGMENT_NAME = "player_fragment_name";
    public static final String TOPIC_PLAZA_FRAGMENT_NAME = "topic_plaza_fragment_name";
    public static final String TOPIC_SELECT_FRAGMENT_NAME = "topic_select_fragment_name";

    //本地存储键（PrefsHelper 中拼接用户id）
    public static final String ADD_ANCHOR_TIME_NAME_KEY = "add_anchor_time_name_key";
    /**
     * Storage keys, unlike the Intent keys above, name saved entries, so changing a literal leaves
     * entries saved under the old text unread.
     */
    public static final String ADD_ANCHOR_TIME_DESC_KEY = "add_anchor_time_desc_key";
    public static final String ADD_ANCHOR_TIME_GAME_KEY = "add_anchor_time_game_key";
    public static final String ADD_ANCHOR_TIME_AREA_KEY = "add_anchor_time_area_key";
    public static final String ADD_ANCHOR_TIME_PEOPLE_KEY = "add_anchor_time_people_key";
    public static final String ADD_INVITE_GAME_NAME_KEY = "add_invite_game_name_key";
    public static final String ADD_INVITE_GAME_AREA_KEY = "add_invite_game_area_key";
    /**
     * TOPIC_UNREAD_NOTIFY_FLAG_KEY is a storage key with text different from
     * TOPIC_UNREAD_NOTIFY_ACTION_KEY, so the two cannot stand in for each other.
     */
    public static final String TOPIC_UNREAD_NOTIFY_FLAG_KEY = "topic_unread_notify_flag_key";
    public static final String COMMENT_ORDER_SHOW_TIP_KEY = "comment_order_show_tip_key";
}
