/*
 * Extends BaseResponse with a single CommentReply payload in _data.
 */
package com.galsario.galsario.model;

public class CommentReplyResponse extends BaseResponse {
    public CommentReply _data;
}
