/*
 * Sends a charge request built from the caller's options and reports its lifecycle to a
 * ChargeView: start, then success or an error, then finish. The response's code string decides the
 * outcome, and any code other than "200" goes down the same error path as a failed request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.ObjectResponse;
import com.galsario.galsario.api.ChargeApi;
import com.galsario.galsario.view2.ChargeView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class ChargePresenter extends BasePresenter<ChargeView> {

    public ChargePresenter(ChargeView view) {
        attachView(view);
    }

    public void charge(Map<String, Object> options) {
        Logger.printInfo("支付charge");
        subscribe(new ChargeApi().createCharge(options),
                new ResultSubscriber<ObjectResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onChargeStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onChargeError(error, message);
                    }

                    @Override
                    public void onSuccess(ObjectResponse chargeResponse) {
                        // Server-level errors reuse onFailure, so the view has one error path. For
                        // example, a response with code "500" reaches onChargeError("500",
                        // message). A null code also lands in the else branch, because the
                        // literal-first equals never throws.
                        if ("200".equals(chargeResponse.code)) {
                            view.onChargeSuccess(chargeResponse);
                        } else {
                            onFailure(chargeResponse.code, chargeResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The base completion handling runs first, and only then is the view told
                        // the charge is finished.
                        super.onCompleted();
                        view.onChargeFinish();
                    }
                });
    }
}
