/*
 * Serializable bean of public fields for an anchor's profile, with no logic; being Serializable
 * lets it travel in an Intent or Bundle extra.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class AnchorProfile implements Serializable {

    public String u_nNumber;
    public String u_team;
    public String u_bstatus;
    public String u_host;
    public String fo;
    public String u_signature;
    public String u_sex;
    public String d_tNumber;
    /**
     * u_id is the only int; other counts and flags, including u_sex, are String.
     */
    public int u_id;
    public String u_name;
    public String u_aNumber;
    public String u_dNumber;
    public String u_moods;
    public String u_phone;
    public String u_url;
}
