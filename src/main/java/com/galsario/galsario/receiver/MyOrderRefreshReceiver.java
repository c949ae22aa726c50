package com.galsario.galsario.receiver;

/**
 * 我的订单列表刷新广播
 */
public class MyOrderRefreshReceiver extends GenericRefreshReceiver {
}
