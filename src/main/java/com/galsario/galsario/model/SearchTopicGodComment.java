/*
 * Bean for the comment attached to a search-result topic; ids, content, author and c_uNum all
 * arrive as text.
 */
package com.galsario.galsario.model;

/**
 * Field set matches DiscussComment and DynamicCommentItem; every value is a String.
 */
public class SearchTopicGodComment {

    public String c_createtime;
    public String u_id;
    public String u_url;
    public String d_id;
    public String c_content;
    public String c_id;
    public String u_name;
    public String c_uNum;
}
