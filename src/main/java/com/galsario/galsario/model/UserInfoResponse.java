/*
 * Response whose _data is one UserInfo.
 */
package com.galsario.galsario.model;

public class UserInfoResponse extends BaseResponse{

    public UserInfo _data;

}
