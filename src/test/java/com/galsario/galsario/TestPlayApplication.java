/*
 * Sets up the app for each test's start. onCreate starts the backend server once per JVM, resets
 * it, and publishes its URL as the system property the app reads for its API address. It nulls
 * static singletons by reflection, swaps the AsyncTask executor, and tears Glide down. All of this
 * runs before super.onCreate, because the app's startup would otherwise read the old address and
 * reuse the previous test's singletons.
 */
package com.galsario.galsario;

import com.galsario.galsario.db.PlayDbHelper;
import com.galsario.galsario.im.NimManager;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.PrefsHelper;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;

import backend.BackendServer;

/**
 * The app under test: before PlayApplication reads its API address setting, the backend stand-in
 * is up (one per test JVM) and back at its seed data. Each test is a new start of the app, so the
 * static state a process would begin without is cleared first.
 */
public class TestPlayApplication extends PlayApplication {

    /**
     * Static, so the one server outlives each app instance and is shared by every test in the JVM.
     */
    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start();
        }
        // Every start returns the backend to its seed data, so no test sees another test's rows.
        backend.reset();
        // Set before super.onCreate, because the app reads this property while starting up.
        System.setProperty("galsario.api.url", backend.baseUrl());
        // Each named static field is set to null. If a field is renamed or missing, clear throws
        // IllegalStateException and the start fails loudly.
        clear(PrefsHelper.class, "prefs");
        clear(LoadingDialogs.class, "kickOutDialog");
        clear(NimManager.class, "instance");
        clear(ActivityStack.class, "instance");
        clear(PlayDbHelper.class, "instance");
        // AsyncTask's serial executor lives as long as the JVM: a task a finished test left waiting
        // (an image download that waits for the main thread) must not block this start's tasks
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Glide keeps its instance in a static field, so it is torn down by reflection and the app
        // then builds a fresh one.
        tearDown(Glide.class);
        super.onCreate();
    }

    /**
     * Calls the type's declared no-argument tearDown with a null receiver, so the method must be
     * static. Reflection failures are rethrown unchecked.
     */
    private static void tearDown(Class<?> type) {
        try {
            Method tearDown = type.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works only for a static, non-final reference field; any reflection failure becomes an
     * IllegalStateException.
     */
    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
