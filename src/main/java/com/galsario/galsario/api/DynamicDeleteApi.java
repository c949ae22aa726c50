/*
 * Passes three int values straight to the service's deleteDynamic call and returns its
 * StringListResponse Observable without subscribing.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

public class DynamicDeleteApi extends ApiBase {

    /**
     * dynamicId, userId and flag are forwarded in the order deleteDynamic takes them.
     */
    public Observable<StringListResponse> deleteDynamic(int dynamicId, int userId, int flag) {
        return service.deleteDynamic(dynamicId, userId, flag);
    }
}
