/*
 * One trade list entry; tt_id and tt_residue are ints defaulting to 0, and the other ten fields
 * are Strings, including tt_startdatetime and tt_enddatetime.
 */
package com.galsario.galsario.model;

public  class TradeRecord {

    public String tt_enddatetime;
    public int tt_id;
    public int tt_residue;
    public String tt_stars;
    public String tt_startdatetime;
    public String s_type;
    public String tt_data;
    public String tt_flag;
    public String tt_time;
    public String tt_piecewise;

    public String tt_tzone;
    public String tt_totalprice;
}
