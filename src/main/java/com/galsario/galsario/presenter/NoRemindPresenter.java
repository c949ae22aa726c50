/*
 * Turns off reminders for one item through NoRemindApi and tells a NoRemindView how it went.
 * Success carries no data: on code 200 the view only gets onNoRemindSuccess. Other codes and
 * unreadable bodies go through onFailure, which logs the code and message before calling
 * onNoRemindError.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.api.NoRemindApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.NoRemindView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *                  不在提醒
 *
 */
public class NoRemindPresenter extends BasePresenter<NoRemindView> {

	public NoRemindPresenter (NoRemindView view) {
		attachView(view);
	}

    /**
     *       不再提醒
     */
    public void disableRemind(int id){
        Logger.printInfo("不再提醒");
        // id goes to disableRemind unchanged.
        subscribe(new NoRemindApi().disableRemind(id), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onNoRemindStart();
            }

            @Override
            public void onFailure(String code, String msg) {
              Logger.printInfo("不再提醒json：" + code + msg);
                view.onNoRemindError(code, msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("不再提醒json："+jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // A missing code or message key, or a non-numeric code, throws JSONException
                    // and is reported as code "0".
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("不再提醒code:"+code);
                    // The body is not mapped to any model here; only code and message are read
                    // from it.
                    if ("200".equals(code +"")){
                        view.onNoRemindSuccess();
                    }else {
                        onFailure(code+"",message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("0","网络异常");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onNoRemindFinish();
            }
        });
    }
}
