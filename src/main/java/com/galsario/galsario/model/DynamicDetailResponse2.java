package com.galsario.galsario.model;

public class DynamicDetailResponse2 extends BaseResponse {
    /**
     * Single DynamicDetail2 payload; it stays null until assigned, like any reference field.
     */
    public DynamicDetail2 _data;
}
