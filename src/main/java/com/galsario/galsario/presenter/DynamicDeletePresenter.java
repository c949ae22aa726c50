/*
 * Deletes a posted dynamic given its sid and two int values, and reports start, success, failure
 * and finish to DynamicDeleteView. A "200" code is treated as deleted. Any other code is sent to
 * onFailure.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.DynamicDeleteApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.DynamicDeleteView;

public class DynamicDeletePresenter extends BasePresenter<DynamicDeleteView> {
    public DynamicDeletePresenter(DynamicDeleteView view) {
        attachView(view);
    }
    public void deleteDynamic(int sid, int token_time, int access_date) {
        Logger.printInfo("删除动态");
        // The three ints go to DynamicDeleteApi unchanged. A new API object is made for each call,
        // and the base class tracks the subscription.
        subscribe(new DynamicDeleteApi().deleteDynamic(sid, token_time, access_date), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onDeleteDynamicStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // A null code fails this test and is reported through onDeleteDynamicFailed
                // instead of throwing.
                if ("200".equals(stringListResponse.code)) {
                    view.onDeleteDynamicSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onDeleteDynamicFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // The view's finish hook runs after both branches of onSuccess, because
                // onCompleted follows onNext.
                super.onCompleted();
                view.onDeleteDynamicFinished();
            }
        });
    }
}
