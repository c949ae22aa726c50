/*
 * Base for the app's Robolectric tests. Every activity started through launch, including those
 * reached by follow, is recorded so closeScreens can tear them all down after the test. waitUntil
 * is the only way the tests let the main looper run while backend request threads answer, and
 * every assertion on async results goes through it. signIn drives the real login screen,
 * visibleTexts flattens a view tree into the strings the tests compare, and each test gets its own
 * AsyncTask executor.
 */
package com.galsario.galsario;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.util.EncryptUtil;
import com.galsario.galsario.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests. TestPlayApplication has the backend stand-in up and at its seed data
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every account that signIn creates gets this password, stored in its EncryptUtil.encrypt
     * form.
     */
    protected static final String PASSWORD = "abc123";

    protected static BackendServer backend() {
        return TestPlayApplication.backend;
    }

    /**
     * Signs in through the app's login screen; the account is made in the backend stand-in first
     * when the phone has none. Returns the user's id.
     */
    protected static int signIn(String phone, String name) {
        // The lookup and the creation happen under one lock, so a request thread cannot see a
        // half-made user between them.
        synchronized (backend().state()) {
            if (backend().state().userByPhone(phone) == null) {
                // An existing account keeps its own stored password, so signIn can log in to it
                // only if that password is PASSWORD.
                backend().state().newUser(name, phone, EncryptUtil.encrypt(PASSWORD), 1, "", "");
            }
        }
        // The id is read before the login, so the wait below knows which user must end up signed
        // in.
        final int id = backend().userId(phone);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // Login is done only when UserManager reports this id. A previous test's user or no user
        // keeps the wait going.
        waitUntil(() -> UserManager.getUserId() == id);
        return id;
    }

    /** Runs the main looper until the condition holds, letting network threads answer meanwhile. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Waits are capped at 30 seconds, after which the test fails.
        long end = System.currentTimeMillis() + 30000;
        try {
            // fail throws an AssertionError, which is not an Exception, so the timeout passes
            // through the catch unchanged. Exceptions from the condition or the sleep are wrapped
            // instead.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // idle runs everything already queued on the main looper. The short sleep gives
                // network threads time to post their answers.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle runs tasks posted at the moment the condition became true, so views updated
        // by the same answer are current when the test continues.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test's AsyncTasks (the splash ad download) run on threads of their own: a download that
     * an ended test left waiting for its main-thread answer then holds up no later test.
     */
    @Before
    public void freshAsyncTaskThreads() {
        // A new pool for every test keeps a task stuck from an earlier test off this test's
        // threads. Daemon threads also cannot keep the JVM alive at the end.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Filled by launch and emptied by closeScreens after each test. It is static, so follow and
     * other static helpers can add to it.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts the activity the way the app does and brings it to the resumed state. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        // setup takes the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /** The app's process ends with the test: its screens are closed, so none of their windows lives on. */
    @After
    public void closeScreens() {
        // Screens are closed newest first, in reverse launch order.
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                // A screen the test already finished can make these lifecycle calls throw. The
                // catch skips it so the remaining screens still close.
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test already finished and destroyed
            }
        }
        launched.clear();
    }

    /** The next activity the given one started, launched and resumed, or a failure. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // A missing intent or one naming another class fails the test. The message shows what was
        // actually started.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but got " + next);
        }
        // The started intent is launched as a new, recorded activity with the same extras, so it
        // too is closed after the test.
        return launch(expected, next);
    }

    protected static String lastToast() {
        // Text of the most recent toast of this test, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Visible texts of a view tree, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and those that are empty or only whitespace are dropped. For
            // example "  5.0 " is collected as "5.0".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
