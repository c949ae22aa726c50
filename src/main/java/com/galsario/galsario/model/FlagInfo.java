/*
 * Wrapper holding a single string field named flag.
 */
package com.galsario.galsario.model;

public class FlagInfo {
    public String flag;
}
