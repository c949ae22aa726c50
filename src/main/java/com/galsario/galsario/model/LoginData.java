/*
 * Result of a successful login: ids, head image and token.
 */
package com.galsario.galsario.model;

public class LoginData {

    /**
     * u_wx and id are int, so an unset value reads as zero.
     */
    public int u_wx;
    public String headImg;
    public int id;
    public String token;
}
