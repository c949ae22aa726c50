package com.galsario.galsario.model;

import java.io.Serializable;

/**
 * Same field set as SearchTopicGodComment and DynamicCommentItem; c_uNum is kept as text.
 */
public class DiscussComment implements Serializable {

    public String c_createtime;
    public String u_id;
    public String u_url;
    public String d_id;
    public String c_content;
    public String c_id;
    public String u_name;
    public String c_uNum;
}
