/*
 * Sends an anchor verification request built from the caller's parameter map and reports each
 * stage to AnchorAuthView: start, success with the parsed StringListResponse, error with a code
 * and message, and finish. The request goes through BasePresenter.subscribe, so it runs on the
 * shared schedulers and detachView can cancel it.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.AnchorAuthApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.AnchorAuthView;

import java.util.Map;

public class AnchorAuthPresenter extends BasePresenter<AnchorAuthView> {
    public AnchorAuthPresenter(AnchorAuthView view) {
        attachView(view);
    }
    public void verifyAnchor(Map<String, Object> params) {
        Logger.printInfo("主播认证");
        subscribe(new AnchorAuthApi().applyAnchorAuth(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                // Runs ResultSubscriber's own start step before the view is told that the request
                // began.
                super.onStart();
                view.onAnchorAuthStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // Success needs code "200" exactly. Any other value, a null code included, goes to
                // onFailure so AnchorAuthView sees a single failure path.
                if ("200".equals(stringListResponse.code)) {
                    view.onAnchorAuthSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onAnchorAuthError(code, message);
            }
            @Override
            public void onCompleted() {
                // Rx calls onCompleted after onNext, so this finish hook runs after both branches
                // of onSuccess.
                super.onCompleted();
                view.onAnchorAuthFinish();
            }
        });
    }
}
