/*
 * Pays for an invite through InvitePayApi with caller-supplied parameters and reports to
 * InvitePayView across start, success, error and finish. The JsonObject reply is reparsed with
 * org.json to read its status and message. Only the matching status is mapped by Gson into a
 * StringListResponse; every other outcome goes through onFailure.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.InvitePayApi;
import com.galsario.galsario.view2.InvitePayView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePayPresenter extends BasePresenter<InvitePayView> {
    public InvitePayPresenter(InvitePayView view) {
        attachView(view);
    }

    /**
     * Parameters reach InvitePayApi.payInvite as given, and each call makes its own request.
     */
    public void payInvite(Map<String,Object> params){
        Logger.printInfo("");
        subscribe(new InvitePayApi().payInvite(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onInvitePayStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Single route to the view for both server-reported codes and parse failures.
                view.onInvitePayError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo(t.toString());
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("");
                    String message = object.getString("");
                    Logger.printInfo(code + "");
                    if ("".equals(code + "")){
                        StringListResponse response = new Gson().fromJson(t.toString(), StringListResponse.class);
                        view.onInvitePaySuccess(response);
                    }else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    // A JSONException is printed and then turned into a failure, so the view still
                    // gets an error callback.
                    e.printStackTrace();
                    onFailure("","");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onInvitePayFinish();
            }
        });
    }
}
