/*
 * Deletes a game from the user's list by its good_id string and reports start, success, failure
 * and finish to GameDeleteView. Only the code "200" counts as deleted. All other codes go through
 * onFailure.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.UserGameDeleteApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.GameDeleteView;

public class GameDeletePresenter extends BasePresenter<GameDeleteView> {
    public GameDeletePresenter(GameDeleteView view) {
        attachView(view);
    }
    public void deleteGame(String good_id) {
        Logger.printInfo("删除游戏");
        // good_id goes to UserGameDeleteApi unchanged. A new API object is created for each call,
        // and the base class tracks the subscription.
        subscribe(new UserGameDeleteApi().deleteUserGame(good_id), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onDeleteGameStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // A null or unexpected code fails this test and is reported as a delete failure.
                if ("200".equals(stringListResponse.code)) {
                    view.onDeleteGameSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onDeleteGameFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the finished hook runs after either branch of
                // onSuccess.
                super.onCompleted();
                view.onDeleteGameFinished();
            }
        });
    }
}
