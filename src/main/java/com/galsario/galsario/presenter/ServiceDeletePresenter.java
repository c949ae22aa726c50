/*
 * Deletes a service by comment_id and reports to DeleteServiceView. The reply is a raw Gson
 * JsonObject whose "code" and "message" are read with org.json. Success calls a method that takes
 * no arguments. Failures, including a reply that cannot be parsed, go to onDeleteFailed. The
 * loading state ends in onCompleted.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.api.ServiceDeleteApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.DeleteServiceView;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDeletePresenter extends BasePresenter<DeleteServiceView> {
    public ServiceDeletePresenter(DeleteServiceView view) {
        attachView(view);
    }
    public void deleteService(String comment_id) {
        Logger.printInfo("删除服务");
        // A new ServiceDeleteApi is built for each call, and BasePresenter.subscribe tracks the
        // subscription so detachView can cancel it.
        subscribe(new ServiceDeleteApi().deleteService(comment_id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onDeleteServiceStart();
            }
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("删除服务json：" + jsonObject.toString());
                try {
                    // The Gson tree is turned into text and parsed again. getInt and getString
                    // throw JSONException if "code" or "message" is missing or cannot be
                    // converted.
                    JSONObject initJson = new JSONObject(jsonObject.toString());
                    int code = initJson.getInt("code");
                    String message = initJson.getString("message");
                    Logger.printInfo("删除服务code:" + code);
                    // The int code is compared as text. For example, 200 becomes "200" and counts
                    // as success, while 403 becomes "403" and is sent to onFailure with the
                    // server's message.
                    if ("200".equals(code + "")) {
                        view.onDeleteServiceSuccess();
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as code "0" with a fixed
                    // network-error message.
                    onFailure("0", "网络异常");
                }
            }
            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("删除服务json：" + code + message);
                view.onDeleteFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The loading indicator is hidden after both success and a rejected code, because
                // onCompleted follows onNext.
                view.hideDeleteLoading();
            }
        });
    }
}
