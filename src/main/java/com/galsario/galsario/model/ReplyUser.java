/*
 * Three String fields for a user; HomeDynamic.pushUser lists these.
 */
package com.galsario.galsario.model;

public class ReplyUser {

    public String u_id;
    public String u_url;
    public String u_name;
}
