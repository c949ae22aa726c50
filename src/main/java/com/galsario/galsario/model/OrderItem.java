/*
 * Order list row: the initiating user, service details, order date and time, state and amounts,
 * all stored as strings, including ids such as uid and a_id.
 */
package com.galsario.galsario.model;

public class OrderItem {

    public String u_name; //订单发起者用户名
    public String u_url; //头像
    public String uid; //用户id

    public String s_live;
    public String s_type; //服务种类
    public String s_language; //服务语言
    public String s_date;

    public String i_id;
    public String i_date;
    public String i_beginTime;
    public String i_state; //订单状态
    public String i_hmoney;
    public String i_num;
    public String i_unit;
    public String i_amount;

    public String isDiscuss;
    public String a_id; //主播id
    public String tt_piecewise;
    public String sc_amount;
}
