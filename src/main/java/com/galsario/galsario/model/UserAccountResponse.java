/*
 * Extends BaseResponse with one UserAccount payload in _data.
 */
package com.galsario.galsario.model;

public class UserAccountResponse extends BaseResponse{
    public UserAccount _data;
}
