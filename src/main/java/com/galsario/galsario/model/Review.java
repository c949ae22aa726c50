package com.galsario.galsario.model;

/**
 * All fields are strings, including ids, the star rating and the anonymity flag.
 */
public class Review {

    public String u_id;
    public String a_id;
    public String dis_id; //评论id
    public String dis_star; //评论星级
    public String dis_content; //评论内容
    public String dis_createtime; //评论时间
    public String anonymity; //是否匿名评论
    public String u_name; //评论者名字
    public String u_url; //评论者头像
    public String obj_id; //商品id
    public String obj_flag;
}
