/*
 * Fetches one dynamic by int id, refined by extra params, through the inherited service and emits
 * a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class TopicDetailApi extends ApiBase {

    /**
     * id comes before params, matching getDynamicInfo, and neither is checked here.
     */
    public Observable<com.google.gson.JsonObject> getDynamicInfo(int id, Map<String, Object> params) {
        return service.getDynamicInfo(id, params);
    }
}
