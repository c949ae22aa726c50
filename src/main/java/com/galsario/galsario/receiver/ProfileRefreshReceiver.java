package com.galsario.galsario.receiver;

/**
 * 个人话题刷新广播
 */
public class ProfileRefreshReceiver extends GenericRefreshReceiver {
}
