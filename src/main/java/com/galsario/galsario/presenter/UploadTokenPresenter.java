/*
 * Requests an upload token from UploadTokenApi for an UploadTokenView. The view gets showLoading
 * when the subscription starts, then onUploadTokenReceived or onRequestError, and
 * onUploadTokenFinish from onCompleted.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.api.UploadTokenApi;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

public class UploadTokenPresenter extends BasePresenter<UploadTokenView> {
    public UploadTokenPresenter(UploadTokenView view) {
        attachView(view);
    }

    public void loadUploadToken(){
        Logger.printInfo("");
        subscribe(new UploadTokenApi().getQiniuToken(), new ResultSubscriber<UploadTokenResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onRequestError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(UploadTokenResponse t) {
                // Only the exact code "200" counts as success; any other code, null included, is
                // routed through onFailure, so server-reported failures share onRequestError with
                // request errors.
                if ("200".equals(t.code)) {
                    view.onUploadTokenReceived(t);
                }else {
                    onFailure(t.code, t.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onUploadTokenFinish();
            }
        });
    }
}
