package com.galsario.galsario.receiver;

/**
 * 话题详情刷新广播
 */
public class TopicDetailRefreshReceiver extends GenericRefreshReceiver {
}
