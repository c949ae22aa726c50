/*
 * Saves profile changes through UserInfoUpdateApi and reports to an UpdateUserInfoView. The raw
 * JsonObject is converted to a string and read with org.json for code and message. On code 200,
 * Gson maps the same text into a UserProfileResponse for onUpdateUserInfoSuccess. Other codes pass
 * their code and message through onFailure to onUpdateUserInfoError, and a JSONException is
 * reported as code "0" with the network-error text.
 */
package com.galsario.galsario.presenter;

import com.google.gson.JsonObject;
import com.galsario.galsario.api.UserInfoUpdateApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.UserProfileResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.UpdateUserInfoView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 *
 */
public class UpdateUserInfoPresenter extends BasePresenter<UpdateUserInfoView> {

	public UpdateUserInfoPresenter(UpdateUserInfoView view) {
		attachView(view);
	}

    /**
     *      修改用户信息
     */
    public void updateUserInfo(Map<String,Object> params){
        Logger.printInfo("修改用户信息");
        // params goes to modifyUser unchanged.
        subscribe(new UserInfoUpdateApi().modifyUser(params), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onUpdateUserInfoStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onUpdateUserInfoError(code, msg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("修改用户信息json："+jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    Logger.printInfo("修改用户信息code:"+code);
                    // e.g. code 400 with message "m" gives onUpdateUserInfoError("400", "m").
                    if ("200".equals(code +"")){
                        // Gson is named in full because this file imports only JsonObject from
                        // that package.
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        UserProfileResponse profileResponse = gson.fromJson(jsonObject.toString(),UserProfileResponse.class);
                        view.onUpdateUserInfoSuccess(profileResponse);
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
                view.onUpdateUserInfoFinish();
            }
        });
    }
}
