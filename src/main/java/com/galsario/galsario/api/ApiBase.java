/*
 * Keeps one process-wide ApiService that each API object copies into its own field when built;
 * being static, it is not part of serialized state.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.api2.ApiService;

import java.io.Serializable;

public class ApiBase implements Serializable {

    private static ApiService sharedService = null;

    public ApiService service;

    public ApiBase() {
        // Copied only once, so setSharedService must run first; later calls leave existing objects
        // unchanged.
        this.service = getSharedService();
    }

    public static void setSharedService(ApiService service) {
        sharedService = service;
    }

    public static ApiService getSharedService() {
        return sharedService;
    }
}
