/*
 * Posts an order review with a rating and comment, and reports to OrderCommentView. The reply
 * arrives as a Gson JsonObject and is parsed again with org.json to read "code" and "message". The
 * submit dialog is shown on start and hidden on completion.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.api.OrderReviewApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.OrderCommentView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<OrderCommentView> {
    public CommentPresenter(OrderCommentView view) {
        attachView(view);
    }
    public void submitComment(Map<String, Object> params) {
        Logger.printInfo("发送评价评分评论");
        subscribe(new OrderReviewApi().createDiscussion(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showSubmitDialog();
            }
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("发送评价评分评论json：" + jsonObject.toString());
                try {
                    // The Gson tree is turned into text and read back with org.json. getInt and
                    // getString throw JSONException when a key is missing or cannot be converted,
                    // and the catch below handles that case.
                    JSONObject initJson = new JSONObject(jsonObject.toString());
                    int code = initJson.getInt("code");
                    String message = initJson.getString("message");
                    Logger.printInfo("发送评价评分评论code:" + code);
                    // The int code is turned into a string for the test. For example, 200 becomes
                    // "200" and counts as success, while 500 becomes "500" and is sent to
                    // onFailure with the server's message.
                    if ("200".equals(code + "")) {
                        view.onCommentSuccess();
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with code "0" and a fixed
                    // network-error message, so the view still gets exactly one error callback.
                    onFailure("0", "网络异常");
                }
            }
            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("钱包json：" + code + message);
                view.onCommentError(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The dialog is hidden in onCompleted, which follows onNext, so it closes after
                // both success and a rejected code.
                view.hideSubmitDialog();
            }
        });
    }
}
