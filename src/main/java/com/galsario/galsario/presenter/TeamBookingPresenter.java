/*
 * Sends a booking request built from the caller's parameter map and receives the reply as a Gson
 * JsonObject. It first reads "code" and "message" with org.json. Only when the code is "200" does
 * it deserialize the full reply into an ActionResponse for the view. Other codes, and replies that
 * cannot be parsed, go through onFailure to onBookTeamFailed.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.BookingApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.ActionResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.TeamBookingView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that books a team and reports the result to TeamBookingView.
 */
public class TeamBookingPresenter extends BasePresenter<TeamBookingView> {
    public TeamBookingPresenter(TeamBookingView view) {
        attachView(view);
    }
    public void bookTeam(Map<String, Object> params) {
        Logger.printInfo("预约车队");
        // A new BookingApi is created for each call, and BasePresenter.subscribe tracks the
        // subscription so detachView can cancel it.
        subscribe(new BookingApi().createSubscription(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onBookTeamStart();
            }
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("预约车队json：" + jsonObject.toString());
                try {
                    // The reply is parsed with org.json only to check the status. getInt and
                    // getString throw JSONException when "code" or "message" is missing or cannot
                    // be converted.
                    JSONObject initJson = new JSONObject(jsonObject.toString());
                    int code = initJson.getInt("code");
                    String message = initJson.getString("message");
                    Logger.printInfo("预约车队code:" + code);
                    // The int code is turned into text. For example, 200 becomes "200" and leads
                    // to the Gson step, while 400 becomes "400" and goes to onFailure.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        // The same JSON text is read a second time, this time by Gson, so the view
                        // gets a typed ActionResponse instead of the raw tree.
                        ActionResponse actionResponse = gson.fromJson(jsonObject.toString(), ActionResponse.class);
                        view.onBookTeamSuccess(actionResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException is reported as code "0" with a fixed network-error message,
                    // so the view still gets one failure callback.
                    onFailure("0", "网络异常");
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onBookTeamFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // onCompleted follows onNext, so the finished hook runs after both the success
                // branch and the rejected-code branch.
                view.onBookTeamFinished();
            }
        });
    }
}
