/*
 * Creates a comment through DynamicCommentApi and reports the result to a CommentView. The
 * ServiceResponse code must be "200" for onCommentSuccess. Any other code goes to onCommentError
 * with the server's message, which is the same callback used when the request itself fails.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.ServiceResponse;
import com.galsario.galsario.api.DynamicCommentApi;
import com.galsario.galsario.view2.CommentView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class CommentSendPresenter extends BasePresenter<CommentView> {

    public CommentSendPresenter(CommentView view) {
        attachView(view);
    }

    public void sendComment(Map<String, Object> options) {
        Logger.printInfo("发送评论请求网络");
        subscribe(new DynamicCommentApi().createComment(options),
                new ResultSubscriber<ServiceResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onCommentStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onCommentError(error, message);
                    }

                    @Override
                    public void onSuccess(ServiceResponse commentResponse) {
                        // Non-200 codes become failures here rather than being shown as success.
                        // For example, code "400" calls onFailure("400", message).
                        if ("200".equals(commentResponse.code)) {
                            view.onCommentSuccess(commentResponse);
                        } else {
                            onFailure(commentResponse.code, commentResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The base completion handling runs before the view is told the send has
                        // finished.
                        super.onCompleted();
                        view.onCommentFinish();
                    }
                });
    }
}
