/*
 * Response whose _data is one NumberInfo.
 */
package com.galsario.galsario.model;

public class NumberResponse extends BaseResponse {
    public NumberInfo _data;
}
