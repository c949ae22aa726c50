package com.galsario.galsario;

import backend.BackendServer;

/**
 * The app under test: before PlayApplication reads its API address setting, the backend stand-in
 * is up (one per test JVM) and back at its seed data.
 */
public class TestPlayApplication extends PlayApplication {

    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start();
        }
        backend.reset();
        System.setProperty("galsario.api.url", backend.baseUrl());
        super.onCreate();
    }
}
