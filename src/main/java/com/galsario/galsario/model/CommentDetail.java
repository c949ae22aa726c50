/*
 * Twelve public String fields for one comment; DynamicDetailData.comment holds a list of these,
 * and CommentDetailResponse carries one.
 */
package com.galsario.galsario.model;

public class CommentDetail {

    public String c_createtime;
    public String u_id;
    public String u_url;
    public String d_id;
    public String c_content;
    public String c_floor;
    public String c_uNum;
    public String tp;
    public String d_host;
    public String u_name;
    public String c_flag;
    public String c_id;
}
