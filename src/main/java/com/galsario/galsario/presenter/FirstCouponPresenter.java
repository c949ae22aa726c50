/*
 * Sends a first-coupon check for an id and reports the outcome to a FirstCouponCallback.
 * checkFirstCoupon subscribes to FirstCouponApi with a ResultSubscriber that forwards start,
 * failure, success and completion to the callback. On success the JSON body's code and message are
 * read through org.json. Only code 200 is then mapped by Gson into a NameInitialsResponse for
 * onFirstCouponChecked.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.NameInitialsResponse;
import com.galsario.galsario.api.FirstCouponApi;
import com.galsario.galsario.view2.FirstCouponCallback;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *查询是否第一次获取优惠券
 */
public class FirstCouponPresenter extends BasePresenter<FirstCouponCallback> {
    public FirstCouponPresenter(FirstCouponCallback view) {
        attachView(view);
    }

    public void checkFirstCoupon(int id){
        Logger.printInfo("查询是否第一次获取优惠券");
        subscribe(new FirstCouponApi().checkFirstCoupon(id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onFirstCouponCheckStart();
            }

            // onSuccess also calls this for non-200 codes and parse errors, so each failure it
            // sees is logged and reported here.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.printInfo("查询是否第一次获取优惠券json：" +errorCode + errorMessage);
                view.onFirstCouponCheckFailed(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(JsonObject t) {
                Logger.printInfo("查询是否第一次获取优惠券json：" + t.toString());
                try {
                    JSONObject object = new JSONObject(t.toString());
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    Logger.printInfo("查询是否第一次获取优惠券code:" + code);
                    // Comparing the text form means only 200 matches. Any other value, for example
                    // 201, is passed on as onFailure("201", message).
                    if ("200".equals(code + "")) {
                        NameInitialsResponse testResponse = new Gson().fromJson(t.toString(), NameInitialsResponse.class);
                        view.onFirstCouponChecked(testResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or non-integer code, or a missing message, ends here as code "0"
                    // with an empty message.
                    onFailure("0", "");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onFirstCouponCheckComplete();
            }
        });
    }
}
