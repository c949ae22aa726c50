/*
 * Extends BaseResponse with a single CommentDetail payload in _data.
 */
package com.galsario.galsario.model;

public class CommentDetailResponse extends BaseResponse {
    public CommentDetail _data;
}
