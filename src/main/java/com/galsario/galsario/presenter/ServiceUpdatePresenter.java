/*
 * Sends an update for the service with the given id, using the caller's map as the body, and
 * drives a ServiceUpdateView through show loading, success or failure, and hide loading. onSuccess
 * only inspects the reply's code and message and hands no data to the view. Code 200 means the
 * update succeeded; any other code, or a reply lacking those fields, is turned into an onFailure
 * call.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.api.ServiceUpdateApi;
import com.galsario.galsario.view2.ServiceUpdateView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Presenter that updates an existing service and reports the result to an ServiceUpdateView.
 */
public class ServiceUpdatePresenter extends BasePresenter<ServiceUpdateView>{

    public ServiceUpdatePresenter(ServiceUpdateView view) {
        attachView(view);
    }

    public void updateService(String id, Map<String, Object> postAction) {
        Logger.printInfo("修改服务");
        ServiceUpdateApi api = new ServiceUpdateApi();
        Observable<JsonObject> observable = api.updateService(id, postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showUpdateLoading();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("修改服务json：" + code + message);
                view.onUpdateFailed(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("修改服务json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("修改服务code:" + code);
                    if ("200".equals(code + "")) {
                        view.onUpdateSuccess();

                    }else {
                        // Calling onFailure from here keeps server-side error codes on the same
                        // onUpdateFailed path as other failures, with the code passed as text, for
                        // example "403".
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    // A missing or mistyped code or message field throws JSONException and is
                    // reported as code "0".
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.hideUpdateLoading();
            }
        });
    }
}
