package com.galsario.galsario.presenter;

import d.g_2;
import d.j_2;
import d.n;
import d.l.b_2;

/**
 * Base for all presenters. It holds the view and every subscription made through subscribe.
 */
public abstract class BasePresenter<V> {
    public V view;
    private b_2 subscriptions;
    /**
     * These are static, so one setting applies to every presenter. Set both before the first
     * subscribe.
     */
    private static j_2 subscribeScheduler;
    private static j_2 observeScheduler;
    public void attachView(V view) {
        this.view = view;
    }
    public void detachView() {
        view = null;
        unsubscribeAll();
    }
    public void subscribe(g_2 observable, n subscriber) {
        // Created on first use, and created again after unsubscribeAll has cleared it.
        if (subscriptions == null) {
            subscriptions = new b_2();
        }
        subscriptions.a(observable.d(subscribeScheduler)
                .a(observeScheduler)
                .b(subscriber));
    }
    public void unsubscribeAll() {
        if (subscriptions != null && subscriptions.b()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
    public static void setObserveScheduler(j_2 scheduler) {
        observeScheduler = scheduler;
    }
    public static void setSubscribeScheduler(j_2 scheduler) {
        subscribeScheduler = scheduler;
    }
}
