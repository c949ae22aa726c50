/*
 * Wrapper holding a single string id.
 */
package com.galsario.galsario.model;

public class IdInfo {
    public String id;
}
