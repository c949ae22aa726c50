/*
 * Response whose _data is one ReviewSummary.
 */
package com.galsario.galsario.model;

public class ReviewResponse extends BaseResponse{
    public ReviewSummary _data;
}
