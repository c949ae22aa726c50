/*
 * Fetches invitation orders through InviteListApi with caller-built query params and delivers them
 * to an InviteOrderListView. onSuccess re-reads the JsonObject's text with org.json to check code
 * and message. On code 200 it lets Gson map that text into an OrderListResponse. Non-200 codes
 * keep the server's code and message on the way to onInviteOrderListError, and unreadable bodies
 * are reported as code "0".
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.InviteListApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.OrderListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.InviteOrderListView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *              邀请游戏订单
 *
 */
public class InviteOrderPresenter extends BasePresenter<InviteOrderListView> {

	public InviteOrderPresenter (InviteOrderListView view) {
		attachView(view);
	}

    /**
     *      邀请游戏订单
     */
    public void loadInviteOrders(Map<String,Object> params){
        Logger.printInfo("邀请游戏订单");
        subscribe(new InviteListApi().getInvites(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onInviteOrderListStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onInviteOrderListError(code,msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("邀请游戏订单json:"+jsonObject.toString());
                try {
                    // The JsonObject is converted to its string form because org.json and Gson use
                    // separate object models.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("邀请游戏订单code:"+code);
                    // e.g. a body with code 403 and message "m" gives onFailure("403", "m").
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        // Gson parses the whole body, so the fields beyond code and message come
                        // from the same text that passed the check.
                        OrderListResponse orderListResponse = gson.fromJson(jsonObject.toString(), OrderListResponse.class);
                        view.onInviteOrderListSuccess(orderListResponse);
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
                view.onInviteOrderListFinish();
            }
        });
    }
}
