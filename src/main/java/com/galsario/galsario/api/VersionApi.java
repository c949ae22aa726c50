package com.galsario.galsario.api;

import reactive.ApiObservable;

public class VersionApi extends ApiBase {

    /**
     * versionFlag goes to modifyRegistration unchanged, with no validation here.
     */
    public ApiObservable<com.google.gson.JsonObject> checkVersion(int versionFlag) {
        return service.modifyRegistration(versionFlag);
    }
}
