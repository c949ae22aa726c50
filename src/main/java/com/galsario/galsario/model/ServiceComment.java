/*
 * Four String fields plus an int u_sex that defaults to 0.
 */
package com.galsario.galsario.model;

public class ServiceComment {
    public String u_name;
    public String u_id;
    public String sc_content;
    public String u_url;

    public int u_sex;
}
