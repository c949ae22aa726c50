/*
 * Loads the user's order list through SubscriptionListApi and hands it to a MyOrderView as a
 * RoomListResponse. The raw JsonObject is converted to a string and read with org.json for code
 * and message. Only code 200 leads to a Gson mapping of the same text and a call to
 * onMyOrderSuccess. Other codes keep their value and message on the way to onMyOrderError, and a
 * JSONException is reported as code "0" with the network-error text.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.SubscriptionListApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.RoomListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.MyOrderView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *                      我的订单
 *
 */
public class MyOrderPresenter extends BasePresenter<MyOrderView> {

	public MyOrderPresenter (MyOrderView view) {
		attachView(view);
	}

    /**
     * Sends the caller's params to getSubscriptions and drives the view's start, success or error,
     * and finish callbacks.
     */
    public void loadMyOrders(Map<String,Object> params){
        Logger.printInfo("我的订单");
        subscribe(new SubscriptionListApi().getSubscriptions(params), new ResultSubscriber<JsonObject>() {

            @Override
            public void onStart() {
                super.onStart();
                view.onMyOrderStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onMyOrderError(code,msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("我的订单json:"+jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("我的订单code:"+code);
                    // e.g. code 500 with message "m" becomes onMyOrderError("500", "m").
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        // The response is mapped from the same text that passed the code check.
                        RoomListResponse roomListResponse = gson.fromJson(jsonObject.toString(), RoomListResponse.class);
                        view.onMyOrderSuccess(roomListResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("0","网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onMyOrderFinish();
            }
        });
    }

}
