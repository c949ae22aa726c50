/*
 * Loads two user lists: loadZoneAnchors calls the service's getUsers and loadZonePlayers calls
 * getAnrUsers, each with the caller's params. The class keeps no state between calls.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.RankListResponse;

import rx.Observable;

import java.util.Map;

/**
 * Both methods return RankListResponse and differ only in which service call they make.
 */
public class ZoneUserApi extends ApiBase {

    public Observable<RankListResponse> loadZoneAnchors(Map<String, Object> params) {
        return service.getUsers(params);
    }

    public Observable<RankListResponse> loadZonePlayers(Map<String, Object> params) {
        return service.getAnrUsers(params);
    }
}
