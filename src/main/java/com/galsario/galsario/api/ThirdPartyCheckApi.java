/*
 * Asks whether a third-party account is registered by calling the service's checkNewTeamId with
 * two String ids, emitting a JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class ThirdPartyCheckApi extends ApiBase {

    /**
     * Argument order matters: thirdId comes first, then unionId, matching checkNewTeamId.
     */
    public Observable<com.google.gson.JsonObject> checkThirdPartyRegistered(String thirdId, String unionId) {
        return service.checkNewTeamId(thirdId, unionId);
    }
}
