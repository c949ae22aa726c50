/*
 * Pushes a private message through PrivateMessageApi and reports to a PrivateMessageView: start,
 * then success for a response coded "200" or an error otherwise, then finish. Server codes other
 * than "200" travel through the same onFailure path as request failures, carrying the server's
 * code and message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.PrivateMessageApi;
import com.galsario.galsario.view2.PrivateMessageView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class PrivateMessagePresenter extends BasePresenter<PrivateMessageView> {

    public PrivateMessagePresenter(PrivateMessageView view) {
        attachView(view);
    }

    public void sendPrivateMessage(Map<String, Object> options) {
        Logger.printInfo("私信消息测试");
        subscribe(new PrivateMessageApi().pushMessage(options),
                new ResultSubscriber<StringListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onPrivateMessageStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onPrivateMessageError(error, message);
                    }

                    @Override
                    public void onSuccess(StringListResponse messageResponse) {
                        // Comparing from the literal side means a null code counts as a failure
                        // instead of throwing. Code "401" produces onPrivateMessageError("401",
                        // message).
                        if ("200".equals(messageResponse.code)) {
                            view.onPrivateMessageSuccess(messageResponse);
                        } else {
                            onFailure(messageResponse.code, messageResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The base completion runs first, then the view is told the send is over.
                        super.onCompleted();
                        view.onPrivateMessageFinish();
                    }
                });
    }
}
