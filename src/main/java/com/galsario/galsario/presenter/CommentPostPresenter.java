/*
 * Posts a topic reply through TopicReplyApi and drives a CommentPostView through start, success or
 * error, and finish callbacks. Success needs the response code to equal the string "200". Every
 * other code becomes an error that carries the server's code and message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.CommentDetailResponse;
import com.galsario.galsario.api.TopicReplyApi;
import com.galsario.galsario.view2.CommentPostView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class CommentPostPresenter extends BasePresenter<CommentPostView> {

    public CommentPostPresenter(CommentPostView view) {
        attachView(view);
    }

    public void postComment(Map<String, Object> options) {
        Logger.printInfo("发送评论请求网络");
        subscribe(new TopicReplyApi().postComment(options),
                new ResultSubscriber<CommentDetailResponse>() {
                    @Override
                    public void onStart() {
                        // The base onStart runs first, then the view is told that posting has
                        // begun.
                        super.onStart();
                        view.onCommentPostStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onCommentPostError(error, message);
                    }

                    @Override
                    public void onSuccess(CommentDetailResponse commentDetailResponse) {
                        // Comparing with "200".equals(...) keeps a null code from throwing. A null
                        // code or a code such as "403" goes to onFailure, which forwards it to
                        // onCommentPostError.
                        if ("200".equals(commentDetailResponse.code)) {
                            view.onCommentPostSuccess(commentDetailResponse);
                        } else {
                            onFailure(commentDetailResponse.code, commentDetailResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onCommentPostFinish();
                    }
                });
    }
}
