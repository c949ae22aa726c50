package com.galsario.galsario.api;

import reactive.ApiObservable;

public class AlbumApi extends ApiBase {

    /**
     * id is forwarded to deleteDiscussion exactly as the caller supplies it.
     */
    public ApiObservable<com.google.gson.JsonObject> loadAlbum(int id) {
        return service.deleteDiscussion(id);
    }
}
