package com.galsario.galsario.model;

/**
 * Every field is a string, ids and amounts included.
 */
public class OrderRecord {

    public String u_id;
    public String u_name; //下单用户姓名
    public String u_url; //下单用户头像
    public String u_sex; //下单用户性别
    public String u_signature;

    public String i_id;
    public String i_date;
    public String i_beginTime;
    /**
     * i_amount and i_hmoney are separate strings, so parse both before comparing prices.
     */
    public String i_amount; //订单现价
    public String i_state; //订单状态
    public String i_hmoney; //订单原价
    public String i_unit; //订单单位
    public String i_num; //陪玩数量
    public String i_reason; //原因
    public String isDiscuss; //是否评论

    public String tt_piecewise; //陪玩服务时间段
    public String i_content;
    public String sc_amount; //预约现价和
    public String i_rtype; //退款原因
    public String i_createtime;
    public String i_number;

    public String s_live;
    public String s_type; //服务种类
    public String s_language; //服务语言
    public String s_date; //服务时间

    public String a_id; //主播id
    public String g_id; //游戏id
    public String g_name; //游戏名称
    public String g_area; //游戏大区


}
