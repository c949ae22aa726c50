/*
 * Requests wallet income and spending data with the caller's map and reports it to a WalletView.
 * The reply's code and message are read with org.json. Code 200 leads to a Gson parse of the whole
 * body into a BalanceResponse for onWalletSuccess. Every other code, or a body missing those
 * fields, goes through onFailure to onWalletError.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.BalanceResponse;
import com.galsario.galsario.api.WalletInfoApi;
import com.galsario.galsario.view2.WalletView;
import com.galsario.galsario.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Every callback in loadWallet calls the view attached by the constructor.
 */
public class WalletPresenter extends BasePresenter<WalletView>{

    public WalletPresenter(WalletView view) {
        attachView(view);
    }

    public void loadWallet(Map<String, Object> postAction) {
        Logger.printInfo("钱包");
        WalletInfoApi api = new WalletInfoApi();
        Observable<JsonObject> observable = api.getIncomeSpending(postAction);
        subscribe(observable, new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onWalletStart();
            }

            @Override
            public void onFailure(String code, String message) {
                // Both a non-200 server code and an unreadable body are routed through this
                // method, so both error paths written in this class are logged here.
                Logger.printInfo("钱包json：" + code + message);
                view.onWalletError(code, message);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.printInfo("钱包json：" + body.toString());
                try {
                    JSONObject json = new JSONObject(body.toString()); //传入响应的体，转化成json
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("钱包code:" + code);
                    // Code 200 is the only success value; a reply with code 201 or 500, for
                    // example, reaches onWalletError with its own message.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        BalanceResponse response = gson.fromJson(body.toString(), BalanceResponse.class);
                        view.onWalletSuccess(response);

                    } else {
                        onFailure(code + "", message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("0", "网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onWalletFinish();
            }
        });
    }
}
