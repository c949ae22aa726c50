/*
 * Logs a user in either by phone or through a third-party account via LoginApi, and reports to a
 * LoginView. Both methods share the same callback logic. onStart shows loading, and onSuccess
 * reads the raw JsonObject's code and message with org.json. On code 200 it maps the text into a
 * UserAccountResponse with Gson for onLoginResponse; any other code or a parse error goes through
 * onFailure to onLoginFailure. onCompleted hides loading, and since both paths give the view the
 * same callbacks, it cannot use them to tell which login was used.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.LoginApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.UserAccountResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.LoginView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册P层
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    /**
     * 手机号码登录
     */
    public void loginByPhone(Map<String, String> params) {
        // Phone login takes string-only params, while third-party login takes Map<String,Object>,
        // matching the two LoginApi methods they call.
        subscribe(new LoginApi().login(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onLoadingStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoginFailure(code, msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("手机号码登录json：" + jsonObject.toString());
                // Reading code and message throws JSONException on a missing key or a non-numeric
                // code, which lands in the catch below.
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("手机号码登录code:"+code);
                    // code + "" turns the int 200 into "200"; e.g. code 1002 with message "m"
                    // gives onLoginFailure("1002", "m").
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        UserAccountResponse accountResponse = gson.fromJson(jsonObject.toString(), UserAccountResponse.class);
                        view.onLoginResponse(accountResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Code "0" with the fixed network-error text is reported when the body could
                    // not be read.
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Loading is hidden here rather than in onSuccess or onFailure, so both outcomes
                // end the loading state in one place.
                view.hideLoading();
            }
        });
    }

    /**
     * 三方注册并登录
     *
     */
    public void loginByThirdParty(Map<String,Object> params) {
        subscribe(new LoginApi().loginByThirdParty(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onLoadingStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoginFailure(code, msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("三方注册并登录json：" + jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("三方注册并登录code:"+code);
                    // Same 200 check as phone login; the two paths share the response handling,
                    // not the request.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        UserAccountResponse accountResponse = gson.fromJson(jsonObject.toString(), UserAccountResponse.class);
                        view.onLoginResponse(accountResponse);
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
                view.hideLoading();
            }
        });
    }

}
