/*
 * Serializable user record; u_id and u_sex are ints defaulting to 0, the rest Strings.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class FriendUser implements Serializable {

    public String u_signature;
    public String u_name;
    public int u_id;
    public int u_sex;
    public String u_url;
}
