/*
 * Gift shown by GiftAdapter: an image id of 1 to 6 picks its picture, the price is a Double that
 * may be null, and isGiftCheck marks selection.
 */
package com.galsario.galsario.model;

public class Gift {

    public int gitImageId;
    public String giftName;
    public Double gitPrice;
    public boolean isGiftCheck;

    public Gift(int id, String name, Double price, boolean isGiftCheck){
        gitImageId = id;
        giftName = name;
        gitPrice = price;
        this.isGiftCheck = isGiftCheck;
    }
}
