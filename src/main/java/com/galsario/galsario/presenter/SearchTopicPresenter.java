/*
 * Searches dynamics with TopicSearchApi and feeds the results to a SearchTopicView. The response
 * code picks the outcome: "200" shows the topics, "201" shows an empty state, and anything else
 * goes through showError with the server's message. Loading is shown on start and hidden on
 * completion.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.DynamicListResponse;
import com.galsario.galsario.api.TopicSearchApi;
import com.galsario.galsario.view2.SearchTopicView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class SearchTopicPresenter extends BasePresenter<SearchTopicView> {

    public SearchTopicPresenter(SearchTopicView view) {
        attachView(view);
    }

    public void searchTopics(Map<String, Object> options) {
        Logger.printInfo("搜索话题");
        subscribe(new TopicSearchApi().searchDynamics(options),
                new ResultSubscriber<DynamicListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.showError(error, message);
                    }

                    @Override
                    public void onSuccess(DynamicListResponse dynamicResponse) {
                        if ("200".equals(dynamicResponse.code)) {
                            view.showTopics(dynamicResponse);
                        } else if ("201".equals(dynamicResponse.code)) {
                            view.showEmpty();
                        } else {
                            onFailure(dynamicResponse.code, dynamicResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The loading indicator is hidden only after the base completion handling
                        // has run.
                        view.hideLoading();
                    }
                });
    }
}
