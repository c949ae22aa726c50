// 云信 UIKit 数据缓存管理 DataCacheManager 的替身
package com.netease.nim.uikit.cache;

public class DataCacheManager {

    /**
     * 替身的 UIKit 不在本地缓存资料（NimUserInfoCache 每次向替身服务器取，也没有群），登录后没有缓存要建。
     */
    public static void buildDataCacheAsync() {
    }
}
