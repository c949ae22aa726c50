package com.galsario.galsario.receiver;

import android.content.BroadcastReceiver;

/**
 * 云信消息广播（MineFragment 只声明了该类型的字段，未创建）
 */
public abstract class ImReceiver extends BroadcastReceiver {
}
