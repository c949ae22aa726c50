package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class AttachmentApi extends ApiBase {

    /**
     * params go to updateAttention unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadAttachments(Map<String, Object> params) {
        return service.updateAttention(params);
    }
}
