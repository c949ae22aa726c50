/*
 * Response whose _data is one NameInitials.
 */
package com.galsario.galsario.model;

public class NameInitialsResponse extends BaseResponse{
    public NameInitials _data;
}
