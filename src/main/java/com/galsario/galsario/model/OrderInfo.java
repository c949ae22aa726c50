/*
 * Flat order record that combines user, order, game, service and payment fields. Money amounts and
 * times are strings, while tt_id, a_id, sc_id, sc_flag, sc_statues, u_id and hour are ints.
 */
package com.galsario.galsario.model;

public class OrderInfo {

    public int u_id;
    public String u_name; //用户名
    public String u_url; //用户头像

    public int tt_id;
    public int a_id; //主播id
    public String tt_content; //商品描述
    public String tt_name; //订单名称
    public String tt_time; //服务时长
    public String tt_unit; //订单单位
    public String tt_hmoney; //订单原价
    public String tt_piecewise;
    public String tt_data; //下单日期
    public String tt_enddatetime; //结束时间
    public String tt_startdatetime; //开始时间
    public String tt_quantity; //陪玩数量
    /**
     * The total is stored as a string like the other amounts, so sums need parsing first.
     */
    public String tt_totalprice; //总价
    public String tt_stars; //主播星数

    public String g_id; //游戏id
    public String g_area; //游戏区
    public String g_name; //游戏名称

    public String s_live;
    public String s_type; //服务分类
    public String s_language; //语言

    public String price;
    /**
     * hour is the only int among the pricing fields.
     */
    public int hour;
    public String totalPrices;
    public String pay_money;
    public String pay_time;

    public int sc_id; //订单id
    public String sc_time;
    public int sc_flag;
    public int sc_statues; //订单状态
    public String sc_content;
    public String sc_number;

    public String isDiscuss;
}
