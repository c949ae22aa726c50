/*
 * Requests the coupon list with caller-supplied parameters and reports through CouponView: start
 * on subscription, success with a CouponListResponse, error with a code and message, and finish on
 * completion. The raw JsonObject is reparsed with org.json to inspect the status before Gson maps
 * the whole body.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.CouponListResponse;
import com.galsario.galsario.api.CouponListApi;
import com.galsario.galsario.view2.CouponView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListPresenter extends BasePresenter<CouponView> {
    public CouponListPresenter(CouponView view) {
        attachView(view);
    }

    /**
     * params are passed to CouponListApi.getCoupons unchanged; the result arrives asynchronously
     * through the view, not as a return value.
     */
    public void loadCoupons (Map<String,Object> params){
        Logger.printInfo("");

        subscribe(new CouponListApi().getCoupons(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onCouponStart();
            }

            // Logs the pair, then hands it to the view; the success handler reuses this path for
            // non-success codes and for parse errors.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Logger.printInfo(errorCode + errorMessage);
                view.onCouponError(errorCode, errorMessage);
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
                        // Gson sees the body only on this branch, so for other codes the view
                        // never receives a mapped response.
                        CouponListResponse response = new Gson().fromJson(t.toString(), CouponListResponse.class);
                        view.onCouponSuccess(response);
                    }else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("","");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onCouponFinish();
            }
        });
    }
}
