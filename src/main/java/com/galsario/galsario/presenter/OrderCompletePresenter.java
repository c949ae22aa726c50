/*
 * Marks a booking order as complete using the caller's parameter map and reports to
 * OrderCompleteView. Code "200" means success. Any other code, a null code included, is sent to
 * onFailure, so the view has a single error callback.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.SubscriptionCompleteApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.OrderCompleteView;

import java.util.Map;

public class OrderCompletePresenter extends BasePresenter<OrderCompleteView> {
    public OrderCompletePresenter(OrderCompleteView view) {
        attachView(view);
    }
    public void completeOrder(Map<String, Object> params) {
        Logger.printInfo("完成订单");
        // A new SubscriptionCompleteApi is built for each call. The request is subscribed through
        // the base class so detachView can cancel it.
        subscribe(new SubscriptionCompleteApi().completeSubscription(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onCompleteOrderStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // The whole StringListResponse is given to the view on success, not only its code.
                if ("200".equals(stringListResponse.code)) {
                    view.onCompleteOrderSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onCompleteOrderFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // The view's finish hook runs after both outcomes of onSuccess, because
                // onCompleted follows onNext.
                super.onCompleted();
                view.onCompleteOrderFinished();
            }
        });
    }
}
