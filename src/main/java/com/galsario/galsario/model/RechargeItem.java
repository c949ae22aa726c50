/*
 * Two boxed Double prices plus a checked flag; the Doubles may be null, and unboxing a null one
 * throws NullPointerException.
 */
package com.galsario.galsario.model;

public class RechargeItem {
    public Double rechargeUnitPrice;
    public Double rechargeRmbPrice;
    public boolean isRechargeChecked;

    public RechargeItem(Double rechargeUnitPrice, Double rechargeRmbPrice, boolean isRechargeChecked){
        this.rechargeUnitPrice = rechargeUnitPrice;
        this.rechargeRmbPrice = rechargeRmbPrice;
        this.isRechargeChecked = isRechargeChecked;
    }
}
