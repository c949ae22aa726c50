/*
 * Response wrapper that adds the personal page payload to BaseResponse.
 */
package com.galsario.galsario.model;

public class PersonalPageResponse extends BaseResponse {
    /**
     * Single PersonalPageData payload; it stays null until assigned, like any reference field.
     */
    public PersonalPageData _data;
}
