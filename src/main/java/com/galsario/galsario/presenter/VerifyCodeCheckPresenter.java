/*
 * Sends verification-code parameters to VerifyCodeCheckApi and reports the StringListResponse to a
 * VerifyCodeCheckView. The view gets onVerifyCodeStart when the subscription starts, then
 * onVerifySuccess or onVerifyCodeFailed, and onVerifyCodeFinished from onCompleted. No result is
 * cached or kept on the presenter between calls.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.VerifyCodeCheckApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.VerifyCodeCheckView;

import java.util.Map;

/**
 * Presenter that checks whether a verification code is correct.
 */
public class VerifyCodeCheckPresenter extends BasePresenter<VerifyCodeCheckView> {
    public VerifyCodeCheckPresenter(VerifyCodeCheckView view) {
        attachView(view);
    }
    public void checkVerifyCode(Map<String, Object> params) {
        Logger.printInfo("验证码是否准确");
        // params is passed to a fresh VerifyCodeCheckApi unchanged, and this method checks no
        // field in it.
        subscribe(new VerifyCodeCheckApi().checkVerifyCode(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onVerifyCodeStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // Success means code "200" exactly. Every other code, null included, goes through
                // onFailure so VerifyCodeCheckView gets one failure callback with code and message.
                if ("200".equals(stringListResponse.code)) {
                    view.onVerifySuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                // This override is the single exit for failures: both the code check in onSuccess
                // and any caller of onFailure end here.
                view.onVerifyCodeFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onVerifyCodeFinished();
            }
        });
    }
}
