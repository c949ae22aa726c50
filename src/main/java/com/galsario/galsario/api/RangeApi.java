package com.galsario.galsario.api;

import com.galsario.galsario.model.ImageListResponse;

import reactive.ApiObservable;

public class RangeApi extends ApiBase {

    /**
     * start and end keep their order, and start greater than end is not rejected.
     */
    public ApiObservable<ImageListResponse> loadRange(int start, int end) {
        return service.updateUserFlag(start, end);
    }
}
