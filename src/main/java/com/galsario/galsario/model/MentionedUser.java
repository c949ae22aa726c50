/*
 * Keeps a user's name, id and URL in private Strings, reached through getters and setters named
 * getUserName, getUserId and getUrl rather than after the fields.
 */
package com.galsario.galsario.model;

public class MentionedUser {
    private String u_name;
    private String u_id;
    private String u_url;

    public MentionedUser(){
        super();
    }

    public MentionedUser(String u_name, String u_id, String u_url) {
        super();
        this.u_name = u_name;
        this.u_id = u_id;
        this.u_url = u_url;
    }

    public void setUserName(String u_name){
        this.u_name = u_name;
    }

    public void setUserId(String u_id){
        this.u_id = u_id;
    }

    public void setUrl(String u_url){
        this.u_url = u_url;
    }

    public String getUserName(){
        return u_name;
    }

    public String getUserId(){
        return u_id;
    }

    public String getUrl(){
        return u_url;
    }

    /**
     * Returns only u_name, so string concatenation or display shows just the name, or null if it
     * was never set.
     */
    @Override
    public String toString() {
        return u_name;
    }
}
