package com.galsario.galsario.api;

import reactive.ApiObservable;

public class AnnouncementApi extends ApiBase {

    /**
     * month is passed to deleteService unchanged, with no format check here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadAnnouncement(String month) {
        return service.deleteService(month);
    }
}
