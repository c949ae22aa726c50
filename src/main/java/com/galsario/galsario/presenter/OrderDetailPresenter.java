/*
 * Loads a single order's detail through SubscriptionDetailApi and shows it in an OrderDetailView.
 * Unlike most presenters here, it calls the view's showLoading when the request starts and
 * hideLoading when it completes. The raw JsonObject is read with org.json for code and message.
 * Code 200 leads to a Gson mapping into OrderDetailResponse, while other codes and parse failures
 * go to onOrderDetailError.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.SubscriptionDetailApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.OrderDetailResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.OrderDetailView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *                      订单详情
 *
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

	public OrderDetailPresenter (OrderDetailView view) {
		attachView(view);
	}

    /**
     *          订单详情
     */
    public void loadOrderDetail(Map<String,Object> params){
        Logger.printInfo("订单详情");
        subscribe(new SubscriptionDetailApi().getSubscriptionOrders(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                // showLoading here is paired with hideLoading in onCompleted.
                view.showLoading();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onOrderDetailError(code,msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("订单详情json:"+jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // getInt and getString throw JSONException for a missing key or a non-numeric
                    // code, which ends in the "0" failure below.
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("订单详情code:"+code);
                    // e.g. code 404 with message "m" gives onOrderDetailError("404", "m").
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        OrderDetailResponse orderDetailResponse = gson.fromJson(jsonObject.toString(), OrderDetailResponse.class);
                        view.onOrderDetailSuccess(orderDetailResponse);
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
                view.hideLoading();
            }
        });
    }
}
