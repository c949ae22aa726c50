/*
 * A payment way's int id and whether it is checked.
 */
package com.galsario.galsario.model;

public class PayWay {

    public int wayId;
    public boolean isWayChecked;

    public PayWay(int id, boolean isChecked){
        wayId = id;
        isWayChecked = isChecked;
    }
}
