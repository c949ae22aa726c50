/*
 * Same data fields as ServiceItem plus an isChecked flag; with no declared constructor, every
 * field starts null or false.
 */
package com.galsario.galsario.model;

import java.io.Serializable;
import java.util.List;

public class ServiceOrder implements Serializable {

    public String s_date;
    public String s_number;
    public String g_name;
    public String u_id;
    public String s_id;
    public String s_type;
    public String g_id;
    public String g_area;
    public String status;
    public List<String> s_price;

    public boolean isChecked;
}
