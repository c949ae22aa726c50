/*
 * Extends BaseResponse with one ActionParams payload in _data, null until assigned.
 */
package com.galsario.galsario.model;

public class ActionResponse extends BaseResponse {
    public ActionParams _data;
}
