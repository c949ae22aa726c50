/*
 * Fetches a user's dynamics through PersonalTopicApi and shows them in a TaTopicView. The raw
 * JsonObject reply is reparsed with org.json to get its integer code and message. Code 200 is
 * mapped by Gson into a DiscussListResponse and shown, 201 shows an empty state, and other codes
 * go to showError. A reply missing a readable code or message is reported with code "0". Loading
 * is shown on start and hidden on completion.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.DiscussListResponse;
import com.galsario.galsario.api.PersonalTopicApi;
import com.galsario.galsario.view2.TaTopicView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaTopicPresenter extends BasePresenter<TaTopicView> {

    public TaTopicPresenter(TaTopicView view) {
        attachView(view);
    }

    public void fetchTaTopics(Map<String, Object> options) {
        Logger.printInfo("Ta的话题");
        subscribe(new PersonalTopicApi().getPersonalDynamics(options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.showError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("Ta的话题json：" + json.toString());
                        try {
                            // The round trip through text lets org.json read the fields. A missing
                            // or non-numeric "code", or a missing "message", throws JSONException.
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("Ta的话题code:" + code);
                            // The int is compared as a string. 200 maps and shows the topics, 201
                            // shows an empty state, and a code such as 404 calls onFailure("404",
                            // message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                DiscussListResponse discussListResponse = gson.fromJson(json.toString(), DiscussListResponse.class);
                                view.showTopics(discussListResponse);
                            } else if ("201".equals("" + code)) {
                                view.showEmpty();
                            } else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors reach showError as code "0" with a fixed message.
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
