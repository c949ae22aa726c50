// 云信 IM 基础 SDK 的结果码 ResponseCode 的替身（替身用到的几个）
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    // 账号或令牌不对（为空）
    public static final int RES_ELOGIN = 302;
    // 未登录，请求到不了服务器，按超时答
    public static final int RES_ETIMEOUT = 408;
    // 参数不对（账号为空等）
    public static final int RES_EPARAM = 414;
}
