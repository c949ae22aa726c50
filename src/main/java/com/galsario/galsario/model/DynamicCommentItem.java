package com.galsario.galsario.model;

/**
 * Eight String fields, the same set as SearchTopicGodComment and DiscussComment.
 */
public class DynamicCommentItem {

    public String c_createtime;
    public String u_id;
    public String u_url;
    public String d_id;
    public String c_content;
    public String c_id;
    public String u_name;
    public String c_uNum;
    
}
