/*
 * Response carrying a single AdInfo in _data, on top of code and message.
 */
package com.galsario.galsario.model;

public class BannerResponse extends BaseResponse{

    public AdInfo _data;
}
