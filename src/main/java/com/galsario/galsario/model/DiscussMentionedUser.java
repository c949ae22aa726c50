/*
 * Bean for a user mentioned in a discussion, holding id, name and url strings.
 */
package com.galsario.galsario.model;

public class DiscussMentionedUser {

    /**
     * u_id is a String here, unlike the int u_id in PersonalPageUser.
     */
    public String u_id;
    public String u_name;
    public String u_url;
}
