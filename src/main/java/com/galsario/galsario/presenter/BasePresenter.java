/*
 * Base class for the presenters. It holds the attached view, runs each request observable on two
 * class-wide schedulers, and collects the subscriptions so detachView can cancel all pending work
 * at once.
 */
package com.galsario.galsario.presenter;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V> {
    public V view;
    private CompositeSubscription subscriptions;
    /**
     * Both schedulers are static, so one setting serves every presenter. subscribe reads them at
     * call time, so both must be set before the first request.
     */
    private static Scheduler subscribeScheduler;
    private static Scheduler observeScheduler;
    public void attachView(V view) {
        this.view = view;
    }
    public void detachView() {
        view = null;
        unsubscribeAll();
    }
    public void subscribe(Observable observable, Subscriber subscriber) {
        // The composite is created lazily on first use, and again after unsubscribeAll has cleared
        // it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // subscribeOn sets the thread where the request runs. observeOn moves the callbacks, and
        // with them every view call, onto the observe scheduler.
        subscriptions.add(observable.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(subscriber));
    }
    public void unsubscribeAll() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            // An unsubscribed CompositeSubscription cancels anything added to it later, so it is
            // dropped here and the next subscribe builds a new one.
            subscriptions = null;
        }
    }
    public static void setObserveScheduler(Scheduler scheduler) {
        observeScheduler = scheduler;
    }
    public static void setSubscribeScheduler(Scheduler scheduler) {
        subscribeScheduler = scheduler;
    }
}
