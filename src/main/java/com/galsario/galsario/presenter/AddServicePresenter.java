package com.galsario.galsario.presenter;

import com.google.gson.o;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.mvp.api.AddServiceApi;
import com.galsario.galsario.view2.AddServiceView3;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Presenter that adds a new service and reports the outcome to an AddServiceView3.
 */
public class AddServicePresenter extends BasePresenter<AddServiceView3>{

    public AddServicePresenter(AddServiceView3 view) {
        attachView(view);
    }

    public void addService(Map<String, Object> postAction) {
        Logger.printInfo("添加服务");
        AddServiceApi api = new AddServiceApi();
        Observable<o> observable = api.addService(postAction);
        subscribe(observable, new ResultSubscriber<o>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAddServiceStart();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.printInfo("添加服务json：" + code + message);
                view.onAddServiceFailed(code, message);
            }

            @Override
            public void onSuccess(o body) {
                Logger.printInfo("添加服务json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    // Read even on success, so a 200 reply without "message" still fails with code
                    // "0".
                    String message = json.getString("message");
                    Logger.printInfo("添加服务code:" + code);
                    if ("200".equals(code + "")) {
                        // Success carries no data. The view only learns that code 200 came back.
                        view.onAddServiceSuccess();

                    } else {
                        // Every other code reaches the view as a failure with the server's
                        // message.
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // "0" is used only for a body that could not be parsed as JSON.
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAddServiceCompleted();
            }
        });

    }
}
