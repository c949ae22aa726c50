/*
 * Binds a WeChat account or phone number using the caller's parameter map and reports the outcome
 * to WechatBindView. Only the code "200" reaches onWechatBindSuccess. Every other code is sent to
 * onFailure and then to onWechatBindError.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.BindPhoneApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.WechatBindView;

import java.util.Map;

public class BindPhonePresenter extends BasePresenter<WechatBindView> {
    public BindPhonePresenter(WechatBindView view) {
        attachView(view);
    }
    public void bindPhone(Map<String, Object> params) {
        Logger.printInfo("绑定微信/手机");
        // A new BindPhoneApi is created for each call, and BasePresenter.subscribe holds the
        // subscription so it can be cancelled on detach.
        subscribe(new BindPhoneApi().bindUser(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onWechatBindStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // A null or unexpected code fails this test and ends in the error callback, not
                // the success callback.
                if ("200".equals(stringListResponse.code)) {
                    view.onWechatBindSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onWechatBindError(code, message);
            }
            @Override
            public void onCompleted() {
                // onCompleted comes after onNext, so the view's finish step runs after either
                // outcome of onSuccess.
                super.onCompleted();
                view.onWechatBindFinish();
            }
        });
    }
}
