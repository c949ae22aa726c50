/*
 * Response whose _data is one UserProfile.
 */
package com.galsario.galsario.model;

public class UserProfileResponse extends BaseResponse{
    public UserProfile _data;
}
