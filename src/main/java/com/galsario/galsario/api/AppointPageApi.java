/*
 * Loads page data through getTeamMember for one anchor id and one user id, returning the raw
 * JsonObject Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class AppointPageApi extends ApiBase {

    /**
     * Takes anchorId then userId, the same order as getTeamMember, with no bounds check.
     */
    public Observable<com.google.gson.JsonObject> loadAppointPage(int anchorId, int userId) {
        return service.getTeamMember(anchorId, userId);
    }
}
