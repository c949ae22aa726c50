package com.galsario.galsario.model;

import java.util.List;

/**
 * Unlike SearchTopicItem, comment is a list of DynamicCommentItem, and d_cover is added.
 */
public class HomeDynamic {

    public String d_cNumber;
    public String d_content;
    public String d_cover;
    public String d_createtime;
    public String d_god;
    public String d_host;
    public String u_url;
    public String u_name;
    public String d_upNumber;
    public String d_title;
    public String d_id;
    public String u_id;
    public String d_flag;
    public List<DynamicCommentItem> comment;
    public List<ReplyUser> pushUser;
    public List<String> imgUrl;

}
