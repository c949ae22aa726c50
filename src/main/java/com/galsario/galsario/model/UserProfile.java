/*
 * Name, signature, int sex and avatar url of one user.
 */
package com.galsario.galsario.model;

public class UserProfile {
    public String u_name;
    public String u_signature;
    public int u_sex;
    public String u_url;
}
