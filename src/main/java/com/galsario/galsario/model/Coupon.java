/*
 * Serializable coupon record with string amount, type, status, conditions and validity, plus an
 * isSelected flag.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class Coupon implements Serializable{
    public String c_id;
    public String c_amount;
    public String c_type; //优惠券类型
    public String c_status; //优惠券状态
    public String c_conditions; //优惠券使用条件
    public String c_validtime; //优惠券有效期

    public boolean isSelected;
}
