/*
 * Wrapper holding one upload token string, qn_update_token.
 */
package com.galsario.galsario.model;

public class UploadToken {
    public String qn_update_token;
}
