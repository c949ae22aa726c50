/*
 * Sends an invite update, identified by a name plus parameters, through InviteUpdateApi and drives
 * InviteActionView. A loading indicator shows on start and hides on completion, and success or
 * error is reported in between from the code of the StringListResponse.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.InviteUpdateApi;
import com.galsario.galsario.view2.InviteActionView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class InviteActionPresenter extends BasePresenter<InviteActionView> {
    public InviteActionPresenter(InviteActionView view) {
        attachView(view);
    }

    /**
     * name and params go to InviteUpdateApi.updateInvite unchanged.
     */
    public void updateInvite(String name, Map<String, Object> params) {
        Logger.printInfo("");
        subscribe(new InviteUpdateApi().updateInvite(name, params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onInviteActionError(errorCode, errorMessage);
            }


            @Override
            public void onSuccess(StringListResponse t) {
                if ("".equals(t.code)) {
                    view.onInviteActionSuccess(t);
                } else {
                    // A non-matching code is passed on with the server message, so the view gets
                    // it through onInviteActionError.
                    onFailure(t.code, t.message);
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideLoading();
            }
        });
    }
}
