package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentResponse;

import reactive.ApiObservable;

public class LessonApi extends ApiBase {

    /**
     * Returns CommentResponse, and id goes to getSubscription unchanged.
     */
    public ApiObservable<CommentResponse> loadLesson(int id) {
        return service.getSubscription(id);
    }
}
