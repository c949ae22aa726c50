/*
 * Deletes a reply identified by the third_token string and reports start, success, failure and
 * finish to ReplyDeleteView. Code "200" counts as deleted. Any other code is sent to onFailure.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.ReplyDeleteApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.ReplyDeleteView;

public class ReplyDeletePresenter extends BasePresenter<ReplyDeleteView> {
    public ReplyDeletePresenter(ReplyDeleteView view) {
        attachView(view);
    }
    public void deleteReply(String third_token) {
        Logger.printInfo("删除回复");
        // third_token is passed to ReplyDeleteApi.deleteComment unchanged. A new API object is
        // made for each call, and the base class tracks the subscription.
        subscribe(new ReplyDeleteApi().deleteComment(third_token), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onDeleteReplyStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // A null code fails this test and is reported through onDeleteReplyFailed.
                if ("200".equals(stringListResponse.code)) {
                    view.onDeleteReplySuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onDeleteReplyFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the finished hook runs after either branch of
                // onSuccess.
                super.onCompleted();
                view.onDeleteReplyFinished();
            }
        });
    }
}
