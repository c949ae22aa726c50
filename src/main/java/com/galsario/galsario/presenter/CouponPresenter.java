/*
 * Sends a coupon claim request whose reply arrives as a raw Gson JsonObject. The reply is re-read
 * with org.json to pull out an integer code and a message before any mapping happens. Code 200
 * leads to a full Gson mapping that is handed to the view, and any other code leads to the view's
 * error callback. A reply without a readable code or message is reported as an error with code
 * "0". The view is also told when the claim starts and finishes.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.ClaimedCouponListResponse;
import com.galsario.galsario.api.CouponClaimApi;
import com.galsario.galsario.view2.CouponClaimView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims a coupon and shows the resulting ClaimedCouponListResponse in CouponClaimView.
 */
public class CouponPresenter extends BasePresenter<CouponClaimView> {
    public CouponPresenter(CouponClaimView view) {
        attachView(view);
    }

    public void createCoupon(Map<String, Object> options) {
        Logger.printInfo("生成优惠券");
        subscribe(new CouponClaimApi().claimCoupon(options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onCouponClaimStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        Logger.printInfo("生成优惠券json：" + error + message);
                        view.onCouponClaimError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("生成优惠券json：" + json.toString());
                        try {
                            // Serializes the Gson tree to text and reparses it with org.json.
                            // getInt and getString throw JSONException when "code" or "message" is
                            // missing or can't be converted, and the catch below turns that into a
                            // failure.
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("生成优惠券code:" + code);
                            // The int is turned into a string before the comparison, so a numeric
                            // 200 becomes "200". A reply with code 404 ends in onFailure("404",
                            // message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                // Only a 200 reply is mapped into ClaimedCouponListResponse, using
                                // the same JSON text that was parsed above.
                                ClaimedCouponListResponse couponResponse = gson.fromJson(json.toString(), ClaimedCouponListResponse.class);
                                view.onCouponClaimSuccess(couponResponse);
                            } else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors are reported with code "0" and a fixed message rather
                            // than any value from the server.
                            onFailure("0", "网络异常");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onCouponClaimFinish();
                    }
                });
    }
}
