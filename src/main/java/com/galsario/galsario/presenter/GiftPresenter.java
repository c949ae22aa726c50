/*
 * Sends a gift through GiftApi and reports progress to a GiftView. A StringListResponse with code
 * "200" goes to onGiftSuccess. Failed requests and any other code go to the view's onPayError
 * callback, and onGiftFinish follows completion.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.GiftApi;
import com.galsario.galsario.view2.GiftView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class GiftPresenter extends BasePresenter<GiftView> {

    public GiftPresenter(GiftView view) {
        attachView(view);
    }

    public void sendGift(Map<String, Object> options) {
        Logger.printInfo("赠送礼物");
        subscribe(new GiftApi().giveGift(options),
                new ResultSubscriber<StringListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onGiftStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        // Both request failures and non-200 responses coming from onSuccess end
                        // here.
                        view.onPayError(error, message);
                    }

                    @Override
                    public void onSuccess(StringListResponse giftResponse) {
                        // For example, code "500" calls onFailure("500", message), which forwards
                        // it to onPayError.
                        if ("200".equals(giftResponse.code)) {
                            view.onGiftSuccess(giftResponse);
                        } else {
                            onFailure(giftResponse.code, giftResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onGiftFinish();
                    }
                });
    }
}
