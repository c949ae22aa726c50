/*
 * Held in DynamicDetailData.dynamics; d_cNumber, tp, u_id, d_upNumber and d_id are ints defaulting
 * to 0, other fields Strings, and di_img a String list.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicInfo {

    public int d_cNumber;
    public String u_signature;
    public int tp;
    public String d_createtime;
    public String d_title;
    public String u_name;
    public String d_host;
    public String d_content;
    public String d_flag;
    public String u_url;
    public int u_id;
    public int d_upNumber;
    public int d_id;
    public List<String> di_img;

}
