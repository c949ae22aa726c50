/*
 * Loads the history list through the service's getPersonalTeam, with any filtering decided by keys
 * the caller puts in params; the reply is typed TradeListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.TradeListResponse;

import rx.Observable;

import java.util.Map;

public class PublishTimeHistoryApi extends ApiBase {

    /**
     * params is passed as is, because this method makes no copy.
     */
    public Observable<TradeListResponse> getPersonalTeam(Map<String, Object> params) {
        return service.getPersonalTeam(params);
    }
}
