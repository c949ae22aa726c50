package com.galsario.galsario.model;

public class LoginResponse extends BaseResponse {

    /**
     * Single LoginInfo2 payload; it stays null until assigned, like any reference field.
     */
    public LoginInfo2 _data;
}
