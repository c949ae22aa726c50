/*
 * Selectable refusal reason: an int type, a description and a checked flag, all set by the
 * constructor.
 */
package com.galsario.galsario.model;

public class RefuseReason {

    public int reasonType;
    public String reasonDesc;
    public boolean isRefuseChecked;

    public RefuseReason(int type, String desc, boolean isChecked){
        this.reasonType = type;
        this.reasonDesc = desc;
        this.isRefuseChecked = isChecked;
    }
}
