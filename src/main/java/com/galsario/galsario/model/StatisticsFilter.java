/*
 * A year string and a list of st_mdnum strings.
 */
package com.galsario.galsario.model;

import java.util.List;

public class StatisticsFilter {
    public List<String> st_mdnum;
    public String st_years;
}
