/*
 * One comment on a dynamic: author name and avatar url, ids, time and text.
 */
package com.galsario.galsario.model;

public class DynamicComment {
    public String u_url;
    public String u_name;
    public int c_id;
    public String c_createtime;
    public String c_content;
    public int d_id;
    public int u_id;
}
