/*
 * Two string fields, u_first and u_Sfirst.
 */
package com.galsario.galsario.model;

public class NameInitials {
    public String u_first;
    public String u_Sfirst;
}
