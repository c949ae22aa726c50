/*
 * Submits a withdrawal request built from the caller's map and reports the outcome to a
 * WithDrawView. Unlike the JSON-based presenters, the api returns a typed StringListResponse, so
 * onSuccess compares its String code directly. "200" passes the whole response to
 * onWithDrawSuccess, and anything else goes to onWithDrawError.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.WithdrawApi;
import com.galsario.galsario.view2.WithDrawView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import rx.Observable;

public class WithdrawPresenter extends BasePresenter<WithDrawView> {

    public WithdrawPresenter(WithDrawView view) {
        attachView(view);
    }

    public void withdraw(Map<String, Object> postAction) {
        Logger.printInfo("提现");
        WithdrawApi api = new WithdrawApi();
        Observable<StringListResponse> observable = api.withdraw(postAction);
        subscribe(observable, new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onWithDrawStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onWithDrawError(code, message);
            }

            @Override
            public void onSuccess(StringListResponse response) {
                // A null code or any code other than "200", such as "500", takes the failure path
                // with the response's own message.
                if ("200".equals(response.code)) {
                    view.onWithDrawSuccess(response);
                } else {
                    onFailure(response.code, response.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onWithDrawFinish();
            }
        });

    }
}
