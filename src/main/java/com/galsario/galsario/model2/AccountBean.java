/*
 * Immutable holder of a phone string and an md5Psw string, both fixed when it is constructed.
 */
package com.galsario.galsario.model2;

public class AccountBean {
    private String md5Psw;
    private String phone;

    public AccountBean(String phone, String md5Psw) {
        this.phone = phone;
        this.md5Psw = md5Psw;
    }

    public String getMd5Psw() {
        return md5Psw;
    }

    public String getPhone() {
        return phone;
    }
}
