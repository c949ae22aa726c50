/*
 * Response whose _data is one FlagInfo.
 */
package com.galsario.galsario.model;

public class FlagResponse extends BaseResponse{
    public FlagInfo _data;
}
