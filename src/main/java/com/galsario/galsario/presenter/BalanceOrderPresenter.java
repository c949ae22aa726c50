/*
 * Submits a balance payment for a booking order and reports start, success, failure and finish to
 * BalanceOrderView. A response whose code is "200" counts as paid. Any other code is passed to
 * onFailure, so the view has a single error path.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.SubscriptionPayApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.BalanceOrderView;

import java.util.Map;

public class BalanceOrderPresenter extends BasePresenter<BalanceOrderView> {
    public BalanceOrderPresenter(BalanceOrderView view) {
        attachView(view);
    }
    public void createBalanceOrder(Map<String, Object> params) {
        Logger.printInfo("余额支付预约订单");
        // A new SubscriptionPayApi is built for each call. The parameter map is passed on
        // unchanged, and the base class tracks the subscription.
        subscribe(new SubscriptionPayApi().paySubscription(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onBalancePayStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // The string is the receiver of equals, so a null code fails the test and goes to
                // onFailure instead of throwing.
                if ("200".equals(stringListResponse.code)) {
                    view.onBalancePaySuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onBalancePayFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // The finish hook comes after success and after a rejected code alike, because
                // onCompleted follows onNext.
                super.onCompleted();
                view.onBalancePayFinished();
            }
        });
    }
}
