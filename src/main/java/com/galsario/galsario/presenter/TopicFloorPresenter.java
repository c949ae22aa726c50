/*
 * Loads the floors of a topic page, using the caller's map as the request, and reports them to a
 * TopicFloorView. The reply's code and message are read with org.json. For code 200 the whole body
 * is parsed again with Gson into a CommentReplyResponse for onTopicFloorSuccess, and any other
 * code goes to onTopicFloorError.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.CommentReplyResponse;
import com.galsario.galsario.api.EventApi;
import com.galsario.galsario.view2.TopicFloorView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class TopicFloorPresenter extends BasePresenter<TopicFloorView>{

    public TopicFloorPresenter(TopicFloorView view) {
        attachView(view);
    }

    public void loadFloors(Map<String, Object> postAction) {
        Logger.printInfo("话题详情页楼层请求网络获取数据");
        EventApi api = new EventApi();
        Observable<JsonObject> observable = api.loadEvents(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onTopicFloorStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onTopicFloorError(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("楼层json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("楼层code:" + code);
                    // There is no separate empty case here: a 201 reply, which the plaza and
                    // detail presenters treat as empty, is reported as an error with the server's
                    // message.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        CommentReplyResponse response = gson.fromJson(body.toString(), CommentReplyResponse.class);
                        view.onTopicFloorSuccess(response);

                    } else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    // A JSONException from a missing or mistyped code or message field becomes an
                    // error with code "0", so a malformed reply never reaches the Gson parse.
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onTopicFloorFinish();
            }
        });

    }
}
