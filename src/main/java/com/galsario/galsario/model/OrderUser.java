package com.galsario.galsario.model;

/**
 * Every field is a string here, u_id and u_sex included.
 */
public class OrderUser {
    public String u_id; //用户id
    public String u_name; //用户名
    public String u_url; //用户头像

    public String sc_content; //预约内容
    public String s_live;
    public String s_language; //语言
    public String u_sex; //性别
}
