/*
 * Plain bean of public fields for an appointment time slot: tt_-prefixed slot data, g_ game
 * fields, ids, price and check flags, with no logic.
 */
package com.galsario.galsario.model;

/**
 * Mixes String and int: tt_number is String here but int in TradeDetail.
 */
public class AppointmentSlot {

    public String tt_createtime;
    public String tt_settlement;
    public String tt_time;
    public String tt_sms;
    public String tt_smstime;
    public String tt_number;
    public String tt_stars;
    public String g_name;
    public String g_dan;
    /**
     * tt_residue and hour are int, so code can compare them directly without parsing.
     */
    public int tt_residue;
    public String tt_name;
    public String tt_data;
    public String tt_piecewise;
    public String tt_content;
    public String tt_totalprice;
    public String tt_startdatetime;
    public String tt_hmoney;
    public String g_area;

    public String price;
    public String s_type;

    /**
     * tt_tzone is int here, while TradeDetail and TradeRecord keep it as String.
     */
    public int tt_tzone;
    public int tt_id;
    public int u_id;
    public int hour;

    /**
     * Two separate flags, isDetailChecked and isChecked, both start false.
     */
    public boolean isDetailChecked;

    public boolean isChecked;

    public int outFlag;

    /**
     * totalPrices is text and is a separate field from tt_totalprice.
     */
    public String totalPrices;
    public int sc_flag;
    public int tt_flag;
    public String g_id;
    public String tt_unit;
    public String tt_quantity;
    public String s_id;
}
