/*
 * Forwards an online or offline flag from the incoming intent to the server for the current user.
 * onHandleIntent reads the int stored under AppConstants.OFFLINE_ON_KEY, and reportOffline passes
 * it, together with UserManager.getUserId(), to OnlineStatusPresenter.updateOnlineStatus. Of the
 * OfflineView callbacks, only onOfflineFinish does anything: it detaches the presenter. The start,
 * success and error results are ignored.
 */
package com.galsario.galsario.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galsario.galsario.model.ImageListResponse;
import com.galsario.galsario.presenter.OnlineStatusPresenter;
import com.galsario.galsario.view2.OfflineView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.UserManager;

public class OnOfflineIntentService extends IntentService implements OfflineView {
    private OnlineStatusPresenter offlinePresenter;

    public OnOfflineIntentService(String name) {
        super(name);
    }

    public OnOfflineIntentService() {
        super(OnOfflineIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.logVerbose("==intentService", "==start");
        // A null intent sends no request at all.
        if (intent != null) {
            Logger.logVerbose("==intentService", "==enter");
            // If the extra is missing, -1 is sent unchanged as the status.
            int isOnline = intent.getIntExtra(AppConstants.OFFLINE_ON_KEY, -1);
            reportOffline(isOnline);
        }
    }

    private void reportOffline(int isOnline) {
        Logger.printInfo("用户是否下线了：" + isOnline);
        // The presenter is created on first use and reused for later intents handled by the same
        // instance.
        if (offlinePresenter == null) {
            offlinePresenter = new OnlineStatusPresenter(this);
        }
        offlinePresenter.updateOnlineStatus(UserManager.getUserId(), isOnline);
    }

    @Override
    public void onOfflineStart() {

    }

    @Override
    public void onOfflineSuccess(ImageListResponse result) {

    }

    @Override
    public void onOfflineError(String tag, String message) {

    }

    @Override
    public void onOfflineFinish() {
        Logger.logVerbose("==intentService", "==complete");
        // Detaching after each request means the next reportOffline reuses a presenter that has no
        // view attached.
        if (offlinePresenter != null) {
            offlinePresenter.detachView();
            Logger.logVerbose("==intentService", "==detachView");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("==intentService", "==onDestroy");
    }
}
