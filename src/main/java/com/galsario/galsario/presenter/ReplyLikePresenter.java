/*
 * Sends a like or unlike request for a topic reply and reads the raw JsonObject reply rather than
 * a typed model. On success the body is turned into text, checked for an integer code with
 * org.json, and only for code 200 mapped with Gson into a TextListResponse for the view. Every
 * other outcome ends in onReplyLikeError. The view also gets onReplyLikeStart when the
 * subscription starts and onReplyLikeFinish from onCompleted.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.api.ReplyLikeApi;
import com.galsario.galsario.view2.ReplyLikeView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Presenter that likes or unlikes a topic reply and reports to a ReplyLikeView.
 */
public class ReplyLikePresenter extends BasePresenter<ReplyLikeView> {

    public ReplyLikePresenter(ReplyLikeView view) {
        attachView(view);
    }

    /**
     * No like state is kept locally. The view learns the result only from onReplyLikeSuccess or
     * onReplyLikeError.
     */
    public void toggleLike(Map<String, Object> postAction) {
        Logger.printInfo("话题回复点赞/取消点赞");
        ReplyLikeApi api = new ReplyLikeApi();
        Observable<JsonObject> observable = api.toggleReplyLike(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onReplyLikeStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onReplyLikeError(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                // The whole reply body is logged before any check, so it appears in the log even
                // when parsing later fails.
                Logger.printInfo("话题回复点赞/取消点赞json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    // A missing "code" or "message" throws JSONException and is reported as code
                    // "0".
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("话题回复点赞/取消点赞code:" + code);
                    // The int is turned back into text for the comparison, so this matches only
                    // when code is 200; for example 200 becomes "200" and 201 becomes "201".
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        // The body is parsed again into a TextListResponse only after the code is
                        // 200.
                        TextListResponse response = gson.fromJson(body.toString(), TextListResponse.class);
                        view.onReplyLikeSuccess(response);

                    } else {
                        // Every non-200 code, 201 included, is passed to the view as a failure.
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fallback code "0" lets the view tell a reply it could not read from any
                    // code the server sent.
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onReplyLikeFinish();
            }
        });
    }


}
