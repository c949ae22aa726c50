/*
 * Balance figures as Strings, an int u_host, and BalanceRecord entries in record.
 */
package com.galsario.galsario.model;

import java.util.List;

public class BalanceData {

    public String income;
    public int u_host;
    public String dayAmount;
    public String spending;
    public String u_balance;
    public List<BalanceRecord> record;
}
