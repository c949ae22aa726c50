/*
 * Loads an ad for the attached AdView and reports each stage of the request to that view. loadAd
 * passes the SplashAdApi request and an anonymous ResultSubscriber to the inherited subscribe. The
 * subscriber's onStart, onFailure, onSuccess and onCompleted callbacks forward to onAdStart,
 * onAdError, onAdSuccess and onAdFinish. A reply counts as success only when its JSON "code"
 * equals 200. Any other code, or a body missing "code" or "message", ends in onAdError.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.BannerResponse;
import com.galsario.galsario.api.SplashAdApi;
import com.galsario.galsario.view2.AdView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner 广告
 */
public class AdPresenter extends BasePresenter<AdView> {
    public AdPresenter(AdView view) {
        attachView(view);
    }

    public void loadAd(){
        Logger.printInfo("");
        subscribe(new SplashAdApi().loadSplashAd(), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAdStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onAdError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo("Ad json：" +t.toString());
                try {
                    // The Gson tree is turned back into text so org.json can read code and
                    // message. getInt and getString throw JSONException when either key is absent,
                    // which sends control to the catch below even for a 200 reply.
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("Ad code:" +code);
                    // The int is turned into text before the comparison, so 200 gives "200" and
                    // matches. A code of 404 gives "404" and goes to onFailure("404", message).
                    if ("200".equals(code + "")){
                        BannerResponse testResponse = new Gson().fromJson(t.toString(), BannerResponse.class);
                        view.onAdSuccess(testResponse);
                    }else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reach the view with an empty code and an empty message.
                    onFailure("","");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAdFinish();
            }
        });
    }
}
