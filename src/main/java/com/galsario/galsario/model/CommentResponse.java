/*
 * Extends BaseResponse with a single RoomDetail payload in _data.
 */
package com.galsario.galsario.model;

public class CommentResponse extends BaseResponse {
    public RoomDetail _data;
}
