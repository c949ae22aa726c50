/*
 * Flat trade record; tt_residue and tt_number are ints defaulting to 0, and the other seventeen
 * fields are Strings, with names shared with TradeRecord, such as tt_tzone and tt_totalprice,
 * having the same types there.
 */
package com.galsario.galsario.model;

public class TradeDetail {

    public int tt_residue;
    public String tt_hmoney;
    public String tt_tzone;
    public String strLive;
    public String strLanguage;
    public String tt_stars;
    public String s_type;
    public int tt_number;
    public String g_area;
    public String tt_totalprice;
    public String tt_content;
    public String g_name;
    public String tt_unit;
    public String tt_quantity;
    public String tt_name;
    public String tt_data;
    public String income;
    public String tt_time;
    public String tt_piecewise;
}
