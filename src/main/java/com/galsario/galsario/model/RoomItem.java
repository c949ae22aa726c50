package com.galsario.galsario.model;

/**
 * a_id, sc_id, tt_id, sc_flag, sc_statues and hour are ints; the other ids are strings.
 */
public class RoomItem {

    public String u_id;
    public String u_name; //用户姓名
    public String u_url; //用户头像
    public String u_wx_id; //用户第三方登录id
    public String u_sex; //用户性别
    public String u_phone; //用户手机号
    public String u_bstatus;
    public String u_host; //主播状态

    public int a_id; //主播id
    public String s_type; //服务种类
    public String u_moods;
    public String u_token;
    public String u_team;
    public String u_dNumber;

    public String g_id; //游戏id
    public String g_name; //游戏名称

    public String u_hmoney; //主播价格
    public String u_aNumber;
    public String u_nNumber;
    public String u_burl; //主播背景图片
    public String d_tNumber;

    public int sc_flag; //状态
    public String sc_time; //下单时期

    public int sc_id; //订单id

    public int tt_id; //订单id
    public String tt_content; //服务内容
    public String tt_name; //服务名称
    public String tt_time;
    public String tt_unit; //服务单位
    public String tt_hmoney; //服务原价
    public String tt_piecewise; //服务时间段
    public String tt_data;
    public String tt_enddatetime; //服务结束时间
    public String tt_startdatetime; //服务开始时间

    public int sc_statues; //订单状态
    public int hour;
    /**
     * price, totalPrices and pay_money are strings, so parse them before doing arithmetic.
     */
    public String price;
    public String tt_quantity; //陪玩数量
    public String totalPrices; //陪玩价格和
    public String pay_money;
    public String isDiscuss;

    public String tt_stars;
}
