package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ThirdPartyCheckApi extends ApiBase {

    /**
     * Argument order matters: thirdId comes first, then unionId, matching checkNewTeamId.
     */
    public ApiObservable<com.google.gson.JsonObject> checkThirdPartyRegistered(String thirdId, String unionId) {
        return service.checkNewTeamId(thirdId, unionId);
    }
}
