/*
 * Loads coupons for one int id through NewCouponApi.getPersonalCoupons and reports to
 * NewCouponCallback: load start, loaded with a CouponTemplateListResponse, failed with code and
 * message, and complete. The JsonObject reply is reparsed with org.json to check its status before
 * Gson maps the body.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.CouponTemplateListResponse;
import com.galsario.galsario.api.NewCouponApi;
import com.galsario.galsario.view2.NewCouponCallback;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCouponPresenter extends BasePresenter<NewCouponCallback> {
    public NewCouponPresenter(NewCouponCallback view) {
        attachView(view);
    }

    /**
     * The id is handed to the API as is; results come back only through the view callbacks.
     */
    public void loadNewCoupons(int id){
        Logger.printInfo("");
        subscribe(new NewCouponApi().getPersonalCoupons(id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onNewCouponsLoadStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Errors are logged as the code followed by the message before reaching the view.
                Logger.printInfo(errorCode + errorMessage);
                view.onNewCouponsLoadFailed(errorCode, errorMessage);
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
                        CouponTemplateListResponse response = new Gson().fromJson(t.toString(), CouponTemplateListResponse.class);
                        view.onNewCouponsLoaded(response);
                    }else {
                        // Any other status is sent with the server's message down the same failure
                        // path.
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("","");
                }
            }

            @Override
            public void onCompleted() {
                // super.onCompleted runs before the view hears that loading is complete.
                super.onCompleted();
                view.onNewCouponsLoadComplete();
            }
        });
    }
}
