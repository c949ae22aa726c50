/*
 * Wrapper holding one number, stored as a string.
 */
package com.galsario.galsario.model;

public class NumberInfo {
    public String number;
}
