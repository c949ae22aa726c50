package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class ExportApi extends ApiBase {

    /**
     * yearDate comes before params, matching updateService, and its format is not checked.
     */
    public ApiObservable<com.google.gson.JsonObject> loadExport(String yearDate, Map<String, Object> params) {
        return service.updateService(yearDate, params);
    }
}
