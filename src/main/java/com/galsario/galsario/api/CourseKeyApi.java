package com.galsario.galsario.api;

import reactive.ApiObservable;

public class CourseKeyApi extends ApiBase {

    /**
     * Argument order matters: productId comes first, then teamId, matching checkNewTeamId.
     */
    public ApiObservable<com.google.gson.JsonObject> loadCourseByKey(String productId, String teamId) {
        return service.checkNewTeamId(productId, teamId);
    }
}
