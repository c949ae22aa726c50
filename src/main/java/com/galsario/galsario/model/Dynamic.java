package com.galsario.galsario.model;

/**
 * Counters are int, so an unset count reads as 0, not null.
 */
public class Dynamic {
    public int d_id;
    public String d_content; //内容
    public String d_createtime; //发布时间
    public int d_upNumber; //点赞数
    public int d_cNumber; //评论个数
    public String u_url; //头像
    public String u_name; //用户名
    public int u_id; //用户id
    public String di_img; //动态图片url
    public int tp;
}
