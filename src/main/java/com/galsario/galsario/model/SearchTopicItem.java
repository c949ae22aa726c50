/*
 * Bean for one topic in search results, carrying its text, author, an attached comment, push users
 * and image URLs; the nested list and object fields stay null until assigned.
 */
package com.galsario.galsario.model;

import java.io.Serializable;
import java.util.List;

/**
 * Counts such as d_cNumber and d_upNumber stay text here, unlike the int fields in DynamicInfo.
 */
public class SearchTopicItem implements Serializable{

    public String d_god;
    public String d_host;
    public String u_url;
    public String u_name;
    public SearchTopicGodComment comment;
    public String d_createtime;
    public String d_cNumber;
    public String d_content;
    public String d_upNumber;
    public String d_title;
    public String d_id;
    public String u_id;
    public String d_flag;
    public List<PushUserInfo> pushUser;
    public List<String> imgUrl;
}
