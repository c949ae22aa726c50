/*
 * Fetches the topic plaza list for a PlazaView, and separately reads a cached copy stored under
 * "topic_plaza_key". loadPlaza sends the caller's map to TopicPlazaApi and parses the reply once
 * with org.json to read code and message. Only for code 200 does it parse the body again with Gson
 * into a DynamicHomeResponse for the view; 201 means an empty list and everything else becomes a
 * failure. The view calls in the start, failure and completed callbacks are each wrapped, so an
 * exception thrown by the view is printed and swallowed rather than escaping the subscriber.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.DynamicHomeResponse;
import com.galsario.galsario.api.TopicPlazaApi;
import com.galsario.galsario.view2.PlazaView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PlazaPresenter extends BasePresenter<PlazaView>{
    public PlazaPresenter(PlazaView view) {
        attachView(view);
    }

    public void loadCachedPlaza() {
        //本地缓存
        Logger.printInfo("获取话题广场本地缓存数据");
        // The stored object is passed on to onTopicListCached exactly as loaded, without any
        // check.
        DynamicHomeResponse response = PrefsHelper.loadObject("topic_plaza_key", DynamicHomeResponse.class);

        view.onTopicListCached(response);
    }

    public void loadPlaza(Map<String, Object> postAction) {
        Logger.printInfo("获取话题广场");
        TopicPlazaApi api = new TopicPlazaApi();
        Observable<JsonObject> observable = api.getFlaggedDynamics(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                try {
                    view.onTopicListStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("获取话题广场json：" + code + message);
                try {
                    view.onTopicListFailed(code, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("获取话题广场json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("获取话题广场code:" + code);
                    // The Gson parse runs only after the code check, so a body whose code is 201
                    // or an error value never has to fit DynamicHomeResponse.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        DynamicHomeResponse response = gson.fromJson(body.toString(), DynamicHomeResponse.class);
                        // Unlike the other view calls, the success and empty calls sit only inside
                        // the JSONException try, so other exceptions from them are not caught
                        // here.
                        view.onTopicListSuccess(response);

                    } else if ("201".equals(code + "")) {
                            view.onTopicListEmpty();
                    }else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                try {
                    view.onTopicListCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

}
