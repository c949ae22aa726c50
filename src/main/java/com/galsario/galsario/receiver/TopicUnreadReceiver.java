package com.galsario.galsario.receiver;

/**
 * 话题未读提示广播，与 MineUnreadReceiver 相同（"unread_count"：1 有未读，2 无未读）
 */
public class TopicUnreadReceiver extends MineUnreadReceiver {
}
