/*
 * Publishes a team from the caller's parameter map and relays the NameListResponse to
 * TeamPublishView. A code of "200" means success. Any other code, a null code included, is sent to
 * onFailure and reaches the view as onPublishTeamFailed. Start and finish hooks bracket the
 * request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.TeamPublishApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.NameListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.TeamPublishView;

import java.util.Map;

/**
 * Presenter that publishes a team and reports the outcome to TeamPublishView.
 */
public class TeamPublishPresenter extends BasePresenter<TeamPublishView> {
    public TeamPublishPresenter(TeamPublishView view) {
        attachView(view);
    }
    public void publishTeam(Map<String, Object> params) {
        Logger.printInfo("发布车队");
        // A new TeamPublishApi is created for each call. The observable is subscribed through the
        // base class, which applies the shared schedulers and records the subscription.
        subscribe(new TeamPublishApi().createTeam(params), new ResultSubscriber<NameListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onPublishTeamStart();
            }
            @Override
            public void onSuccess(NameListResponse nameListResponse) {
                // The string literal is the receiver of equals, so a null code is treated as
                // failure instead of throwing.
                if ("200".equals(nameListResponse.code)) {
                    view.onPublishTeamSuccess(nameListResponse);
                } else {
                    onFailure(nameListResponse.code, nameListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onPublishTeamFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // onCompleted follows onNext, so the finished hook runs after either branch of
                // onSuccess.
                view.onPublishTeamFinished();
            }
        });
    }
}
