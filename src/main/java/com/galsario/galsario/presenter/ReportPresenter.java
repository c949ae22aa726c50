/*
 * Files a user report and tells a ReportView how it went. The raw JsonObject reply is reparsed
 * with org.json to read its integer code and message. Code 200 leads to a Gson-mapped
 * StringListResponse passed to onReportSuccess, and any other code leads to onReportError. A reply
 * without a readable code or message becomes an error with code "0". Start and finish callbacks
 * bracket the request.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.UserReportApi;
import com.galsario.galsario.view2.ReportView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPresenter extends BasePresenter<ReportView> {

    public ReportPresenter(ReportView view) {
        attachView(view);
    }

    public void report(Map<String, Object> options) {
        Logger.printInfo("举报");
        subscribe(new UserReportApi().report(options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onReportStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onReportError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("举报json：" + json.toString());
                        try {
                            // org.json throws JSONException here or on the next two reads if
                            // "code" or "message" is absent or can't be converted.
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("举报code:" + code);
                            // Code 200 becomes "200" and the reply is mapped. Code 429 instead
                            // becomes onFailure("429", message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                StringListResponse reportResponse = gson.fromJson(json.toString(), StringListResponse.class);
                                view.onReportSuccess(reportResponse);
                            }  else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The fixed code "0" marks a reply that could not be read, as opposed
                            // to a code sent by the server.
                            onFailure("0", "网络异常");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onReportFinish();
                    }
                });
    }
}
