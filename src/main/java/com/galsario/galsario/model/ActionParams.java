/*
 * Plain holder for four public fields, an int sc_id and three Strings, with no behavior.
 */
package com.galsario.galsario.model;

public class ActionParams {

    public int sc_id;
    public String u_id;
    public String tt_id;
    public String a_id;

}
