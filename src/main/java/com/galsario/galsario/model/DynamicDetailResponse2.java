package com.galsario.galsario.model;

public class DynamicDetailResponse2 extends BaseResponse {
    /**
     * Single PersonalPageData payload; it stays null until assigned, like any reference field.
     */
    public PersonalPageData _data;
}
