package com.galsario.galsario.model;

public class LoginResponse extends BaseResponse {

    /**
     * Single LoginData payload; it stays null until assigned, like any reference field.
     */
    public LoginData _data;
}
