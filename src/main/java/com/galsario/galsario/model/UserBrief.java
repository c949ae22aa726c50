/*
 * Minimal user: an int id, a name and an avatar url string.
 */
package com.galsario.galsario.model;

public class UserBrief {
    public int u_id;
    public String u_name;
    public String u_url;
}
