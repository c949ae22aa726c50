/*
 * One entry of BalanceData.record, with all five fields held as Strings.
 */
package com.galsario.galsario.model;

public class BalanceRecord {

    public String is_amount;
    public String is_createtime;
    public String is_flag;
    public String is_tiitle;
    public String is_type;
}
