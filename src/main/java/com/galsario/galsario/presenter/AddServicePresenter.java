/*
 * Posts a new service built from the caller's map and tells an AddServiceView to show loading,
 * report success or failure, and hide loading. The reply body is parsed as JSON only to read its
 * code and message. Code 200 means success. Every other code, and any reply missing those fields,
 * is passed to onFailure, so the view gets one failure callback.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.api.ServiceCreateApi;
import com.galsario.galsario.view2.AddServiceView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Presenter that adds a new service and reports the outcome to an AddServiceView.
 */
public class AddServicePresenter extends BasePresenter<AddServiceView>{

    public AddServicePresenter(AddServiceView view) {
        attachView(view);
    }

    public void addService(Map<String, Object> postAction) {
        Logger.printInfo("添加服务");
        ServiceCreateApi api = new ServiceCreateApi();
        Observable<JsonObject> observable = api.createService(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading shown here is hidden in onCompleted, not in the success or failure
                // handlers.
                view.showAddLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("添加服务json：" + code + message);
                view.onAddFailed(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("添加服务json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("添加服务code:" + code);
                    // Comparing code + "" with "200" means only the exact int 200 passes; a reply
                    // code of 0 or 404 is handed to onFailure with the server's message.
                    if ("200".equals(code + "")) {
                        view.onAddSuccess();

                    } else {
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
                view.hideAddLoading();
            }
        });

    }
}
