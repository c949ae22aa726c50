/*
 * Serializable name and price pair, both Strings, with an isCheck flag; the only constructor
 * requires all three.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class PriceOption implements Serializable {
    public String name;
    public String price;
    public boolean isCheck;

    public PriceOption(String name, String price, boolean isCheck){
        this.name = name;
        this.price = price;
        this.isCheck = isCheck;
    }
}
