/*
 * Public-field record describing one user; every field is a String except fo, an int that defaults
 * to 0 when never set.
 */
package com.galsario.galsario.model;

public  class AttentionUser {
   public String u_id;
    public   String u_aNumber;
    public  String u_url;
    public  String u_host;
    public  String u_bstatus;
    public  String u_team;
    public  int fo;
    public  String u_moods;
    public  String u_signature;
    public  String u_dNumber;
    public  String u_oFlag;
    public  String u_name;
    public  String u_sex;
    public  String lasttime;
}
