/*
 * Serializable account record; u_wx, flag, u_host, u_id and u_sex are ints defaulting to 0, and
 * the rest, including u_balance, yx_token and u_token, are Strings.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class UserAccount implements Serializable {

    public String yx_accid;
    public int u_wx;
    public int flag;
    public int u_host;
    public String u_signature;
    public int u_id;
    public String u_balance;
    public String u_phone;
    public String u_name;
    public int u_sex;
    public String u_url;
    public String yx_token;
    public String u_token;
    public String u_first;
    public String InviteNum;
}
