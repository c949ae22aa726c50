package com.galsario.galsario.receiver;

/**
 * 邀请订单列表刷新广播
 */
public class InviteListRefreshReceiver extends GenericRefreshReceiver {
}
