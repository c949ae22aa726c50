/*
 * Serializable service record of String fields, with s_price a list of Strings;
 * ServiceDetailResponse carries one.
 */
package com.galsario.galsario.model;

import java.io.Serializable;
import java.util.List;

public class ServiceDetail implements Serializable {

    public String s_number;
    public String s_date;
    public String g_name;
    public String u_id;
    public String s_id;
    public String g_id;
    public String g_area;
    public List<String> s_price;
}
