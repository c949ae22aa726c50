/*
 * Checks whether a logged-in user whose u_host is 1 has any service with s_type of 2 or less and,
 * if not, shows a ServiceTipDialog that leads to AnchorServiceManagerActivity. onHandleIntent
 * gates on the user and calls addService, which asks AllServicesPresenter to load the user's
 * services. The result arrives through the ServiceListView callbacks: a loaded list with no
 * qualifying entry, a null or empty list, or the empty callback all show the dialog.
 * onServiceListFinish detaches the presenter after each load.
 */
package com.galsario.galsario.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.galsario.galsario.activity.AnchorServiceManagerActivity;
import com.galsario.galsario.model.ServiceListResponse;
import com.galsario.galsario.presenter.AllServicesPresenter;
import com.galsario.galsario.view2.ServiceListView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.ServiceTipDialog;

public class IsAddServiceIntentService extends IntentService implements ServiceListView {
    /**
     * Created on the first addService call and reused after that; it is detached in
     * onServiceListFinish.
     */
    private AllServicesPresenter addPresenter;
    private ServiceTipDialog serviceDialog;

    public IsAddServiceIntentService(String name) {
        super(name);
    }

    public IsAddServiceIntentService() {
        super("OnOfflineIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.logVerbose("==intentService", "==start");
        // Users who are logged out, or whose u_host is not 1, get no request and no dialog.
        if (UserManager.isLoggedIn() && UserManager.getUserInfo().u_host == 1) {
            addService();
        }
    }

    private void addService() {
        Logger.logVerbose("==intentService", "==是否已经有添加过至少一个服务");
        if (addPresenter == null) {
            addPresenter = new AllServicesPresenter(this);
        }
        addPresenter.loadAllServices(UserManager.getUserId());
    }

    @Override
    public void onServiceListStart() {

    }

    @Override
    public void onServiceListLoaded(ServiceListResponse response) {
        boolean hasLive = false;
        if (response._data != null && response._data.size() > 0) {
            for (int i = 0; i < response._data.size(); i++) {
                // s_type arrives as a string and is parsed here, so a non-numeric value makes
                // Integer.parseInt throw NumberFormatException; for types "3" then "1" the loop
                // stops at the second entry and no dialog is shown, while "3" and "4" end with the
                // dialog.
                int type = Integer.parseInt(response._data.get(i).s_type);
                if (type <= 2) {
                    hasLive = true;
                    break;
                }
            }
            if (!hasLive) {
                showServiceDialog();
                return;
            }
        } else {
            showServiceDialog();
        }
    }

    @Override
    public void onServiceListEmpty() {
        showServiceDialog();
    }

    private void showServiceDialog() {
        serviceDialog = new ServiceTipDialog(this);
        // The window type is set before show, because a dialog built on a service context has no
        // activity window to attach to.
        serviceDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        // The back key and outside touches do not dismiss it, so only the dialog's own actions
        // close it.
        serviceDialog.setCancelable(false);
        if (serviceDialog != null && !serviceDialog.isShowing()) {
            serviceDialog.show();
        }
        // The listener is attached after show; onClose does nothing here.
        serviceDialog.setListener(new ServiceTipDialog.ServiceTipListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onAddService() {
                Intent intent = new Intent(IsAddServiceIntentService.this, AnchorServiceManagerActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("is_from_page", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onServiceListError(String tag, String message) {

    }

    @Override
    public void onServiceListFinish() {
        // Runs after every load, so later calls to addService reuse a presenter that has already
        // been detached.
        if (addPresenter != null) {
            addPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("==intentService", "==onDestroy");
    }
}
