/*
 * Fetches the selected-topics list for a PlazaView and reads a cached copy stored under
 * "topic_select_key". loadSelected follows the same path as the plaza request: the reply's code
 * and message are read with org.json, and code 200 is parsed with Gson into a DynamicHomeResponse
 * for onTopicListSuccess. Code 201 calls onTopicListEmpty, and any other code, or a body missing
 * those fields, goes to onTopicListFailed.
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

public class SelectPresenter extends BasePresenter<PlazaView>{

    public SelectPresenter(PlazaView view) {
        attachView(view);
    }

    public void loadCachedSelected() {
        //本地缓存
        Logger.printInfo("获取话题精选本地缓存数据");
        // The cached object is handed to onTopicListCached exactly as PrefsHelper returns it.
        DynamicHomeResponse response = PrefsHelper.loadObject("topic_select_key", DynamicHomeResponse.class);

        view.onTopicListCached(response);
    }
    /**
     * Uses the same TopicPlazaApi call as the plaza. The two requests differ only by postAction.
     */
    public void loadSelected(Map<String, Object> postAction) {
        Logger.printInfo("获取话题精选");
        TopicPlazaApi api = new TopicPlazaApi();
        Observable<JsonObject> observable = api.getFlaggedDynamics(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                // None of the view calls here are wrapped in try/catch, so an exception thrown by
                // the view propagates out of the subscriber callback.
                view.onTopicListStart();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("获取话题精选json：" + code + message);
                view.onTopicListFailed(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("获取话题精选json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("获取话题精选code:" + code);
                    // The int code is compared as text: 200 becomes "200" and takes this branch,
                    // 201 takes the empty branch, and values such as 0 or 500 take the failure
                    // branch.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        DynamicHomeResponse response = gson.fromJson(body.toString(), DynamicHomeResponse.class);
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
                view.onTopicListCompleted();
            }
        });
    }


}
