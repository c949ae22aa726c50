/*
 * Received gift entry: id, image url, count, creation time and an int flag.
 */
package com.galsario.galsario.model;

public class GiftItem {

    public int g_id;
    /** 礼物图片地址*/
    public String g_url;
    /** 礼物个数*/
    public int g_number;
    /** 礼物创建时间*/
    public String g_createtime;
    public int g_flag;
}
