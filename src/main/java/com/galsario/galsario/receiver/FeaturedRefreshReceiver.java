package com.galsario.galsario.receiver;

/**
 * 话题精选刷新广播
 */
public class FeaturedRefreshReceiver extends GenericRefreshReceiver {
}
