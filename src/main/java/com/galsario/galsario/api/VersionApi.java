/*
 * Implements checkVersion through the service's modifyRegistration call with one int flag,
 * emitting a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class VersionApi extends ApiBase {

    /**
     * versionFlag goes to modifyRegistration unchanged, with no validation here.
     */
    public Observable<com.google.gson.JsonObject> checkVersion(int versionFlag) {
        return service.modifyRegistration(versionFlag);
    }
}
