/*
 * Sends one follow toggle with caller-built options through FollowApi and reports to FollowView:
 * start, new state, error and end. Unlike the JsonObject presenters, the reply already arrives as
 * an IdListResponse, so the status is read from its code field with no manual parsing.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.IdListResponse;
import com.galsario.galsario.api.FollowApi;
import com.galsario.galsario.view2.FollowView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

/**
 * Toggles a follow and reports the new state to FollowView from an IdListResponse.
 */
public class FollowPresenter extends BasePresenter<FollowView> {

    public FollowPresenter(FollowView view) {
        attachView(view);
    }

    /**
     * options pass to FollowApi unchanged, and each call issues its own request.
     */
    public void toggleFollow(Map<String, Object> options) {
        Logger.printInfo("个人主页请求网络获取数据");
        subscribe(new FollowApi().toggleFollow(options),
                new ResultSubscriber<IdListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onFollowStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onFollowError(error, message);
                    }

                    @Override
                    public void onSuccess(IdListResponse userPageResponse) {
                        // Only "200" shows the page. 201 is not treated as empty and reaches
                        // onFailure like other codes.
                        if ("200".equals(userPageResponse.code)) {
                            view.onFollowStateChanged(userPageResponse);
                        } else {
                            // Any code other than "200", including null, goes to onFailure with
                            // the server's message, so the view shows it as an error.
                            onFailure(userPageResponse.code, userPageResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // super runs first, then onFollowEnd closes the request for the view.
                        super.onCompleted();
                        view.onFollowEnd();
                    }
                });
    }
}
