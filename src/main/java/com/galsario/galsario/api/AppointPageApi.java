package com.galsario.galsario.api;

import reactive.ApiObservable;

public class AppointPageApi extends ApiBase {

    /**
     * Takes anchorId then userId, the same order as getTeamMember, with no bounds check.
     */
    public ApiObservable<com.google.gson.JsonObject> loadAppointPage(int anchorId, int userId) {
        return service.getTeamMember(anchorId, userId);
    }
}
