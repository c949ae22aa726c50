/*
 * Loads one topic's detail page by id and request map and reports it to a TopicDetailView. The
 * reply is read twice: first with org.json for the code and message, then, for code 200 only, with
 * Gson into a DynamicPageResponse passed to onTopicDetailSuccess. Code 201 is reported as an empty
 * page and any other code as an error with the server's message. A body without a readable code or
 * message is reported as an error with code "0".
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.DynamicPageResponse;
import com.galsario.galsario.api.TopicDetailApi;
import com.galsario.galsario.view2.TopicDetailView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * The constructor attaches the view used by every callback in loadTopicDetail.
 */
public class TopicDetailPresenter extends BasePresenter<TopicDetailView>{

    public TopicDetailPresenter(TopicDetailView view) {
        attachView(view);
    }

    public void loadTopicDetail(int id, Map<String, Object> postAction) {
        Logger.printInfo("话题详情页请求网络获取数据");
        TopicDetailApi api = new TopicDetailApi();
        Observable<JsonObject> observable = api.getDynamicInfo(id, postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onTopicDetailStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onTopicDetailError(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("话题详情页json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("话题详情页code:" + code);
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        DynamicPageResponse response = gson.fromJson(body.toString(), DynamicPageResponse.class);
                        view.onTopicDetailSuccess(response);

                    } else if ("201".equals(code + "")) {
                        // 201 is kept apart from errors so the view can show an empty page instead
                        // of a failure message; neither the message nor any body data is passed in
                        // this case.
                        view.onTopicDetailEmpty();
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
                view.onTopicDetailFinish();
            }
        });

    }
}
