/*
 * Asks an AddGamePresenter to skip adding a game for the current user, as a one-shot background
 * job. Each intent runs on the IntentService worker thread, and its extras are not read. The
 * service acts as its own AddGameView, so the presenter reports back through the callbacks below.
 * The finish callback detaches the service from the presenter.
 */
package com.galsario.galsario.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.AddGamePresenter;
import com.galsario.galsario.view2.AddGameView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.UserManager;

public class AddGameIntentService extends IntentService implements AddGameView {

    private AddGamePresenter presenter;

    public AddGameIntentService(String name) {
        super(name);
    }

    /**
     * Android builds a manifest-declared service through this no-argument constructor. The name
     * only labels the worker thread.
     */
    public AddGameIntentService() {
        super("AddGameIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.logVerbose("==AddGameIntentService", "==start");
        startPresenter();
    }

    private void startPresenter() {
        // The presenter is created lazily, and later intents handled by the same service instance
        // reuse it.
        if (presenter == null) {
            presenter = new AddGamePresenter(this);
        }
        presenter.skipAddGame(UserManager.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("==AddGameIntentService", "==onDestroy");
    }

    @Override
    public void onAddGameStart() {
        
    }

    @Override
    public void onAddGameSuccess(StringListResponse response) {
        
    }

    @Override
    public void onAddGameFailure(String requestType, String errorMsg) {

    }

    @Override
    public void onAddGameFinish() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
