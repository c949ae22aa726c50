/*
 * Sends a registration request and reads the raw JsonObject reply in two passes. First, org.json
 * extracts the integer code and message. Then, only for code 200, Gson maps the whole reply into a
 * LoginResponse for the view. Any other code goes to onRegisterError with the server's message,
 * and a reply lacking a readable code or message is reported with code "0".
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.LoginResponse;
import com.galsario.galsario.api.RegisterApi;
import com.galsario.galsario.view2.RegisterAccountView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account. The view, a RegisterAccountView, receives a LoginResponse on success.
 */
public class RegisterPresenter extends BasePresenter<RegisterAccountView> {

    public RegisterPresenter(RegisterAccountView view) {
        attachView(view);
    }

    public void register(Map<String, Object> options) {
        subscribe(new RegisterApi().register(options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onRegisterStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onRegisterError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("注册json：" + json.toString());
                        try {
                            // The tree is turned back into text so org.json can read it. getInt
                            // and getString throw JSONException when "code" or "message" is
                            // missing or of the wrong kind.
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("注册code:" + code);
                            // "" + code turns 200 into "200". A code of 409 instead calls
                            // onFailure("409", message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                // Mapping happens only after the code check, using the same JSON
                                // text.
                                LoginResponse loginResponse = gson.fromJson(json.toString(), LoginResponse .class);
                                view.onRegisterSuccess(loginResponse);
                            } else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse problems reach the view through onFailure as error code "0"
                            // with a fixed message.
                            onFailure("0", "网络异常");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onRegisterFinish();
                    }
                });
    }
}
