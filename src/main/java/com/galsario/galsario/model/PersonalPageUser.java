/*
 * Bean for the user shown on a personal page; unlike AnchorProfile, counters such as u_aNumber,
 * u_dNumber and fo are int, so they can be used without parsing.
 */
package com.galsario.galsario.model;

/**
 * Counters and flags are int, while a_achievement, d_tNumber and both incomes stay String.
 */
public class PersonalPageUser {

    public int u_aNumber;
    public String u_url;
    public int u_host;
    public int u_bstatus;
    public String a_achievement;
    public String d_tNumber;
    public String u_burl;
    public int fo;
    public String u_signature;
    public String u_income;
    public String u_mincome;
    public String u_name;
    public int u_sex;
    public int u_hmoney;
    public int u_moods;
    public int u_id;
    public int u_dNumber;
}
