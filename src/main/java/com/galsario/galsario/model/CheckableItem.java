/*
 * Pairs a name with a checked flag; the no-argument constructor leaves name null and isCheck
 * false.
 */
package com.galsario.galsario.model;

public class CheckableItem {
    public String name;
    public boolean isCheck;

    public CheckableItem(){}

    public CheckableItem(String name, boolean isCheck){
        this.name = name;
        this.isCheck = isCheck;
    }
}
