/*
 * Three String user fields; DynamicDetailData.tprecord holds a list of these.
 */
package com.galsario.galsario.model;

public class TprecordUser {

    public String u_id;
    public String u_url;
    public String u_name;
}
