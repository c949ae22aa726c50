/*
 * Updates an existing invite, addressed by a String id, with the fields in params, emitting a
 * typed StringListResponse from the inherited service.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class InviteUpdateApi extends ApiBase {

    /**
     * inviteId comes first, then params, matching the argument order of updateInvite.
     */
    public Observable<StringListResponse> updateInvite(String inviteId, Map<String, Object> params) {
        return service.updateInvite(inviteId, params);
    }
}
