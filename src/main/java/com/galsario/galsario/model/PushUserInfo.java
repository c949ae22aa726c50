package com.galsario.galsario.model;

/**
 * Same three String fields as DiscussMentionedUser, ReplyUser and TprecordUser.
 */
public class PushUserInfo {

    public String u_id;
    public String u_name;
    public String u_url;
}
