/*
 * Loads a user's profile by id and reports it to a UserInfoView. loadUserInfo subscribes to
 * UserProfileApi.getUserProfile with a ResultSubscriber whose onStart, onFailure and onCompleted
 * forward to the view's start, error and finish hooks. onSuccess checks the body's code through
 * org.json. Only for 200 does it map the same JSON text through Gson into a UserInfoResponse for
 * onUserInfoLoaded. Other codes and unparsable bodies are routed to onFailure.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.UserInfoResponse;
import com.galsario.galsario.api.UserProfileApi;
import com.galsario.galsario.view2.UserInfoView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    public UserInfoPresenter(UserInfoView view) {
        attachView(view);
    }

    public void loadUserInfo(int id) {
        subscribe(new UserProfileApi().getUserProfile(id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onUserInfoStart();
            }

            // onSuccess calls this for non-200 codes and parse errors, so those cases reach the
            // view through the same onUserInfoError hook as request failures.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onUserInfoError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo("查询用户信息json：" + t.toString());
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("查询用户信息code:" + code);
                    // The message is read even on 200, so a 200 body without a message still ends
                    // in the catch below.
                    if ("200".equals(code + "")) {
                        UserInfoResponse testResponse = new Gson().fromJson(t.toString(), UserInfoResponse.class);
                        view.onUserInfoLoaded(testResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or non-integer code, or a missing message, is reported as code "0"
                    // with an empty message.
                    onFailure("0", "");
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onUserInfoFinish();
            }

        });
    }
}
