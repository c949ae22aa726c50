/*
 * Loads one page of invitation details through InviteDetailApi and hands the parsed result to an
 * InviteDetailView. The response arrives as a Gson JsonObject, and onSuccess reads its code and
 * message with org.json. Only on code 200 does Gson map the same text into an OrderRecordResponse.
 * Other codes and parse errors go through onFailure to onInviteDetailError, while onStart and
 * onCompleted notify the view at the beginning and end.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.InviteDetailApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.OrderRecordResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.InviteDetailView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *                      订单邀请详情
 *
 */
public class InviteDetailPresenter extends BasePresenter<InviteDetailView> {

	public InviteDetailPresenter (InviteDetailView view) {
		attachView(view);
	}

    /**
     *      订单邀请详情
     */
    public void loadInviteDetail(int page,int size){
        Logger.printInfo("订单邀请详情");
        // page and size go to getInviteOfUser unchanged; no range check is made here.
        subscribe(new InviteDetailApi().getInviteOfUser(page,size), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onInviteDetailStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onInviteDetailError(code,msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("订单邀请详情json:"+jsonObject.toString());
                try {
                    // getInt and getString throw JSONException when a key is missing or its value
                    // can't be converted, so a body without message fails even with code 200.
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("订单邀请详情code:"+code);
                    // code is an int, so code + "" turns 200 into "200" for the string compare.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        OrderRecordResponse orderRecordResponse = gson.fromJson(jsonObject.toString(), OrderRecordResponse.class);
                        view.onInviteDetailSuccess(orderRecordResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Code "0" with the fixed network-error text marks a body that could not be
                    // read, as distinct from a code sent by the server.
                    onFailure("0","网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onInviteDetailFinish();
            }
        });
    }

}
