package com.galsario.galsario.receiver;

/**
 * 粉丝邀请列表刷新广播
 */
public class InviteRefreshReceiver extends GenericRefreshReceiver {
}
