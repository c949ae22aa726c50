package com.galsario.galsario.receiver;

/**
 * 话题广场刷新广播
 */
public class SquareRefreshReceiver extends GenericRefreshReceiver {
}
