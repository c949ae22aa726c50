/*
 * Loads one dynamic by id, along with extra params, through the service's getDynamic call,
 * returning the detail response Observable.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.DynamicDetailResponse;

import rx.Observable;

import java.util.Map;

public class DynamicDetailApi extends ApiBase {

    /**
     * id comes before params, matching getDynamic, and the result is DynamicDetailResponse.
     */
    public Observable<DynamicDetailResponse> getDynamic(int id, Map<String, Object> params) {
        return service.getDynamic(id, params);
    }
}
