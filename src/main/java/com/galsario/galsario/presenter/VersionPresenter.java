/*
 * Asks the server about an app update for the given id and reports to a VersionCallback. onSuccess
 * reads code and message from the raw JSON reply. Only code 200 leads to a Gson parse of the full
 * body into a VersionResponse for onVersionSuccess. Any other code, or a reply without those
 * fields, is sent to onVersionFailed.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.VersionResponse;
import com.galsario.galsario.api.VersionApi;
import com.galsario.galsario.view2.VersionCallback;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Presenter that checks for an app update and hands the parsed reply to a VersionCallback.
 */
public class VersionPresenter extends BasePresenter<VersionCallback>{

    public VersionPresenter(VersionCallback view) {
        attachView(view);
    }

    public void checkVersion(int id) {
        Logger.printInfo("版本更新");
        VersionApi api = new VersionApi();
        Observable<JsonObject> observable = api.checkVersion(id);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onVersionStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onVersionFailed(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("版本更新json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("版本更新code:" + code);
                    // Because the int code is compared as text, 200 matches "200" here, while a
                    // reply code of 201 or 304 is treated as a failure with the server's message.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        VersionResponse response = gson.fromJson(body.toString(), VersionResponse.class);
                        view.onVersionSuccess(response);

                    } else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    // getInt or getString throws JSONException when code or message is absent or
                    // mistyped, and the callback then gets code "0".
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onVersionCompleted();
            }
        });

    }
}
