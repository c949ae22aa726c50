package com.galsario.galsario.model;

import java.io.Serializable;

public class DiscussMentionedUser implements Serializable {

    /**
     * u_id is a String here, unlike the int u_id in PersonalPageUser.
     */
    public String u_id;
    public String u_name;
    public String u_url;
}
