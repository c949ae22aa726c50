/*
 * Creates a team entry from caller-built params through the inherited service, with the reply
 * typed NameListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.NameListResponse;

import rx.Observable;

import java.util.Map;

public class TeamPublishApi extends ApiBase {

    /**
     * Returns NameListResponse, and params go to createTeam unchanged.
     */
    public Observable<NameListResponse> createTeam(Map<String, Object> params) {
        return service.createTeam(params);
    }
}
