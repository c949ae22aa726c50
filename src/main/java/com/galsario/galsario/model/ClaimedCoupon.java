/*
 * Serializable bean for one coupon a user holds; every field, ids included, is kept as a String.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

/**
 * Amounts, conditions and valid time are text, so parse them before any arithmetic.
 */
public class ClaimedCoupon implements Serializable {

    public String c_createtime;
    public String u_id;
    public String c_type;
    public String c_conditions;
    public String c_amount;
    public String c_validtime;
    public String c_id;
}
