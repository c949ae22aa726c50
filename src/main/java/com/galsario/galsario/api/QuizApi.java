package com.galsario.galsario.api;

import com.galsario.galsario.model.TradeListResponse;

import reactive.ApiObservable;

public class QuizApi extends ApiBase {

    /**
     * Returns TradeListResponse, and id goes to getTeam unchanged.
     */
    public ApiObservable<TradeListResponse> loadQuiz(int id) {
        return service.getTeam(id);
    }
}
