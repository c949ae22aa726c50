package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentDetailResponse;

import reactive.ApiObservable;

import java.util.Map;

public class CouponApi extends ApiBase {

    /**
     * Returns CommentDetailResponse, and params go to postComment unchanged.
     */
    public ApiObservable<CommentDetailResponse> loadCoupons(Map<String, Object> params) {
        return service.postComment(params);
    }
}
