/*
 * User account fields: id, sex, host, flag and u_wx are ints, while name, avatar url, balance,
 * phone, signature and invite count are strings.
 */
package com.galsario.galsario.model;

public class UserInfo {
    public int u_id;
    public String u_name;

    public String u_url;
    public int u_sex;

    public String u_first;

    public int u_host;

    public int flag;
    public String u_balance;
    public String InviteNum;
    public String u_phone;
    public String u_signature;

    public int u_wx;

}
