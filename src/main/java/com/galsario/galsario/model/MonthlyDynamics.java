/*
 * One month's DynamicMoment list, with year, month and count strings and a start and end index.
 */
package com.galsario.galsario.model;

import java.util.List;

public class MonthlyDynamics {

    public String year;
    public String monthCount;
    public String month;
    public List<DynamicMoment> personalDynamicses;
    public int startIndex;
    public int endIndex;
}
