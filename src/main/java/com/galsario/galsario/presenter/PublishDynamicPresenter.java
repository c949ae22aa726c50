/*
 * Publishes a dynamic post through TopicPublishApi and drives a PublishView through start, success
 * or error, and finish callbacks. Only a StringListResponse whose code equals "200" counts as
 * published. Any other code is reported to onPublishError with the server's message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.TopicPublishApi;
import com.galsario.galsario.view2.PublishView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class PublishDynamicPresenter extends BasePresenter<PublishView> {

    public PublishDynamicPresenter(PublishView view) {
        attachView(view);
    }

    public void publishDynamic(Map<String, Object> options) {
        Logger.printInfo("发布动态");
        subscribe(new TopicPublishApi().createDynamic(options),
                new ResultSubscriber<StringListResponse>() {
                    @Override
                    public void onStart() {
                        // The base onStart runs before the view is told that publishing has begun.
                        super.onStart();
                        view.onPublishStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onPublishError(error, message);
                    }

                    @Override
                    public void onSuccess(StringListResponse publishResponse) {
                        // For example, a response coded "300" is not shown as success; it is
                        // passed to onFailure("300", message).
                        if ("200".equals(publishResponse.code)) {
                            view.onPublishSuccess(publishResponse);
                        } else {
                            onFailure(publishResponse.code, publishResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onPublishFinish();
                    }
                });
    }
}
