/*
 * Sends a third-party key and type to a registration check and reports the answer to a
 * ThirdPartyCheckView. checkThirdPartyRegistered subscribes to ThirdPartyCheckApi with a
 * ResultSubscriber that forwards start, failure, success and completion to the view. On success
 * the body's code and message are read through org.json. Code 200 is mapped by Gson into a
 * FlagResponse, and other codes become failures.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.FlagResponse;
import com.galsario.galsario.api.ThirdPartyCheckApi;
import com.galsario.galsario.view2.ThirdPartyCheckView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证第三方是否已注册
 */
public class ThirdPartyCheckPresenter extends BasePresenter<ThirdPartyCheckView> {
    public ThirdPartyCheckPresenter(ThirdPartyCheckView view) {
        attachView(view);
    }

    /**
     * key and type are passed in that order to the API call and are not checked here.
     */
    public void checkThirdPartyRegistered(String key, String type){
        Logger.printInfo("验证第三方是否已注册");
        subscribe(new ThirdPartyCheckApi().checkThirdPartyRegistered(key,type), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onThirdPartyCheckStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
               view.onThirdPartyCheckFailed(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo("验证第三方是否已注册json：" + t.toString());
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("验证第三方是否已注册code:" +code);
                    // The integer code is compared as text. 200 parses the body again with Gson,
                    // while 401, for example, becomes onFailure("401", message).
                    if ("200".equals(code + "")){
                        FlagResponse testResponse = new Gson().fromJson(t.toString(), FlagResponse.class);
                        view.onThirdPartyChecked(testResponse);
                    }else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when code or message is missing or of the wrong type, and reported
                    // as code "0" with an empty message.
                    onFailure("0", "");
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onThirdPartyCheckComplete();
            }
        });
    }
}
