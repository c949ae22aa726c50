/*
 * Sends user feedback built from the caller's parameter map and reports to FeedbackView. Code
 * "200" goes to onFeedbackSuccess. Any other code is sent through onFailure to onSubmitError, and
 * the finish hook closes the sequence.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.FeedbackApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.FeedbackView;

import java.util.Map;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public FeedbackPresenter(FeedbackView view) {
        attachView(view);
    }
    public void submitFeedback(Map<String, Object> params) {
        Logger.printInfo("用户反馈");
        // A new FeedbackApi is built for each call, and the subscription is added to the base
        // class's composite so detachView can cancel it.
        subscribe(new FeedbackApi().submitFeedback(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onFeedbackStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // Putting the literal first means a null code counts as failure and causes no
                // exception.
                if ("200".equals(stringListResponse.code)) {
                    view.onFeedbackSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onSubmitError(code, message);
            }
            @Override
            public void onCompleted() {
                // The finish hook follows both the success path and the rejected-code path,
                // because onCompleted comes after onNext.
                super.onCompleted();
                view.onFeedbackFinish();
            }
        });
    }
}
