/*
 * Loads the details of one service by name and drives a ServiceDetailView through start, success,
 * empty, error and finish. loadServiceDetail subscribes to ServiceDetailApi.getService with a
 * ResultSubscriber. Its onSuccess reads code and message through org.json, then on 200 maps the
 * same text through Gson into a ServiceDetailResponse. Code 201 is treated as no detail and skips
 * parsing. Other codes and malformed bodies go to onFailure, which logs and reports the error.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.ServiceDetailResponse;
import com.galsario.galsario.api.ServiceDetailApi;
import com.galsario.galsario.view2.ServiceDetailView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单个服务的详情
 */
public class ServiceDetailPresenter extends BasePresenter<ServiceDetailView> {
    public ServiceDetailPresenter(ServiceDetailView view) {
        attachView(view);
    }
    /**
     * name goes unchanged to getService, and a null or empty name is not checked here.
     */
    public void loadServiceDetail(String name){
        Logger.printInfo("获取单个服务详情");
        subscribe(new ServiceDetailApi().getService(name), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onServiceDetailStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.printInfo(errorCode + errorMessage);
                view.onServiceDetailError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo(t.toString() + "");
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("获取单个服务详情code:" +code);
                    if ("200".equals(code + "")){
                        ServiceDetailResponse testResponse = new Gson().fromJson(t.toString(), ServiceDetailResponse.class);
                        view.onServiceDetailSuccess(testResponse);
                    }else if ("201".equals(code + "")){
                        view.onServiceDetailEmpty();
                    }else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body lacking an integer code or a message ends here with code "0" and an
                    // empty message.
                    onFailure("0", "");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onServiceDetailFinish();
            }
        });
    }
}
