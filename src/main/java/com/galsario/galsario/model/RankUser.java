/*
 * One ranked user; u_id, u_sex, u_oFlag, u_moods and ranking are ints defaulting to 0, while
 * u_oFlag and u_moods are Strings in AttentionUser; the other fields here are Strings.
 */
package com.galsario.galsario.model;

public class RankUser {

    public String u_dan;
    public String price;
    public int u_id;
    public String u_name;
    public int u_sex;
    public String powder;
    public String king;
    public String solo;
    public String points;
    public String u_signature;
    public int u_oFlag;
    public int u_moods;
    public String u_url;
    public int ranking;
    public String disStar;
    public String u_bstatus;
    public String a_achievement;
    public String u_team;
    public String u_income;
}
