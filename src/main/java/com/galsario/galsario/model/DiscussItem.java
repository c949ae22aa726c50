package com.galsario.galsario.model;

import java.io.Serializable;
import java.util.List;

/**
 * Mirrors SearchTopicItem field for field, but pushUser holds DiscussMentionedUser and comment holds
 * DiscussComment.
 */
public class DiscussItem implements Serializable {

    public String d_god;
    public String d_host;
    public String u_url;
    public String u_name;
    public DiscussComment comment;
    public String d_createtime;
    public String d_cNumber;
    public String d_content;
    public String d_upNumber;
    public String d_title;
    public String d_id;
    public String u_id;
    public String d_flag;
    public List<DiscussMentionedUser> pushUser;
    public List<String> imgUrl;
}
