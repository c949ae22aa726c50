/*
 * Sends an achievement update built from the caller's map and reports it to an AchievementView
 * through start, success or error, and finish callbacks. onSuccess reads the reply's numeric code
 * and message. Only code 200 counts as success. Any other code, or a reply that cannot be read, is
 * sent into onFailure, so the view sees a single error path.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.api.AchievementUpdateApi;
import com.galsario.galsario.view2.AchievementView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Each callback below calls the inherited view, which the constructor attaches before any request
 * can be made.
 */
public class AchievementPresenter extends BasePresenter<AchievementView>{
    public AchievementPresenter(AchievementView view) {
        attachView(view);
    }

    public void updateAchievement(Map<String, Object> postAction) {
        Logger.printInfo("修改成就");
        AchievementUpdateApi api = new AchievementUpdateApi();
        Observable<JsonObject> observable = api.updateAchievement(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAchievementStart();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("修改成就json：" + code + message);
                view.onAchievementError(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("修改成就json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("修改成就code:" + code);
                    // The int code is turned into text before comparing, so 200 becomes "200" and
                    // matches, while 201 or 500 go to onFailure with the server's message.
                    if ("200".equals(code + "")) {
                        view.onAchievementSuccess();

                    }else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    // getInt and getString throw JSONException when code or message is absent or
                    // of the wrong type, and the view then gets code "0".
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAchievementFinish();
            }
        });
    }
}
