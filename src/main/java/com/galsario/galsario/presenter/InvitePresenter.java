/*
 * Creates an invite and reports to an InviteView. The reply comes back as a raw JsonObject, and
 * its code and message are read with org.json first. Only a 200 reply is mapped by Gson into an
 * IdResponse for the view. Other codes, and replies missing a readable code or message, go to
 * onInviteError, with "0" marking a parse error.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.IdResponse;
import com.galsario.galsario.api.InviteCreateApi;
import com.galsario.galsario.view2.InviteView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePresenter extends BasePresenter<InviteView> {

    public InvitePresenter(InviteView view) {
        attachView(view);
    }

    public void addInvite(Map<String, Object> options) {
        Logger.printInfo("添加邀请");
        subscribe(new InviteCreateApi().createInvite(options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onInviteStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onInviteError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("添加邀请json：" + json.toString());
                        try {
                            // Reparses the Gson tree as text so org.json can read the fields. A
                            // missing or non-numeric "code", or a missing "message", throws
                            // JSONException.
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("添加邀请code:" + code);
                            // Concatenation turns the int into a string, so 200 matches "200". A
                            // code of 403 calls onFailure("403", message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                // Gson maps the whole reply only after the code check has passed.
                                IdResponse idResponse = gson.fromJson(json.toString(), IdResponse .class);
                                view.onInviteSuccess(idResponse);
                            }  else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error becomes code "0" with a fixed message and reaches
                            // onInviteError through onFailure.
                            onFailure("0", "网络异常");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onInviteFinish();
                    }
                });
    }
}
