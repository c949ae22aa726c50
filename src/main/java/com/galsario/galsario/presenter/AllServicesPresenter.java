/*
 * Fetches the service list for an id and drives a ServiceListView through its start, loaded,
 * empty, error and finish callbacks. loadAllServices hands the ServiceListApi request to subscribe
 * with a ResultSubscriber whose callbacks forward to the view. In onSuccess the raw JsonObject is
 * read twice: once through org.json to check code and message, then through Gson into a
 * ServiceListResponse.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.ServiceListResponse;
import com.galsario.galsario.api.ServiceListApi;
import com.galsario.galsario.view2.ServiceListView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有服务
 */
public class AllServicesPresenter extends BasePresenter<ServiceListView> {
    public AllServicesPresenter(ServiceListView view) {
        attachView(view);
    }

    /**
     * id is passed unchanged to ServiceListApi.getServices and is not checked here.
     */
    public void loadAllServices(int id){
        Logger.printInfo("获取所有服务");
        subscribe(new ServiceListApi().getServices(id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onServiceListStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.printInfo("获取所有服务json：" + errorCode + errorMessage);
                view.onServiceListError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo("获取所有服务json：" + t.toString() + "");
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("获取所有服务code:" +code);
                    // Code 200 maps the whole body to a ServiceListResponse. Code 201 calls
                    // onServiceListEmpty without parsing anything. Any other code, for example
                    // 500, becomes onFailure("500", message).
                    if ("200".equals(code + "")){
                        ServiceListResponse testResponse = new Gson().fromJson(t.toString(), ServiceListResponse.class);
                        view.onServiceListLoaded(testResponse);
                    }else if ("201".equals(code + "")){
                        view.onServiceListEmpty();
                    }else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without an integer code or without a message is reported as error
                    // code "0" with an empty message.
                    onFailure("0", "");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onServiceListFinish();
            }
        });
    }
}
