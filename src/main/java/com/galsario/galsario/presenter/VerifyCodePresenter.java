/*
 * Requests an SMS verification code through SmsCodeApi and reports to a VerifyCodeView. A
 * StringListResponse coded "200" goes to onSendCodeSuccess. Request failures and any other code go
 * to onSendCodeError with the code and message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.SmsCodeApi;
import com.galsario.galsario.view2.VerifyCodeView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeView> {

    public VerifyCodePresenter(VerifyCodeView view) {
        attachView(view);
    }

    public void fetchVerifyCode(Map<String, Object> options) {
        Logger.printInfo("获取验证码");
        subscribe(new SmsCodeApi().sendSmsCode(options),
                new ResultSubscriber<StringListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onSendCodeStarted();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onSendCodeError(error, message);
                    }

                    @Override
                    public void onSuccess(StringListResponse stringListResponse) {
                        // For example, a response coded "429" is routed to onFailure("429",
                        // message) and from there to onSendCodeError.
                        if ("200".equals(stringListResponse.code)) {
                            view.onSendCodeSuccess(stringListResponse);
                        } else {
                            onFailure(stringListResponse.code, stringListResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Nothing is sent to the view here, so the view's success or error
                        // callback is the last it hears of the request.
                        super.onCompleted();
                    }
                });
    }
}
