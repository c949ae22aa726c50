/*
 * Submits a password change through PasswordApi and relays its start, outcome and finish to a
 * ChangePasswordView. The anonymous ResultSubscriber turns any response whose code is not "200"
 * into a call to its own onFailure. Server rejections and request errors therefore both end in
 * onChangePasswordError.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.PasswordApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.ChangePasswordView;

import java.util.Map;

/**
 *                  更改密码
 *
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {

	public ChangePasswordPresenter (ChangePasswordView view) {
		attachView(view);
	}

    /**
     *      更改密码
     */
    public void changePassword(Map<String,Object> map){
        Logger.printInfo("修改密码");
        // The map goes to changePassword unchanged; no fields are checked here.
        subscribe(new PasswordApi().changePassword(map), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onChangePasswordStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onChangePasswordError(code,msg);
            }

            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                    // e.g. code "401" with message "m" becomes onChangePasswordError("401", "m");
                    // a null code also takes the failure branch rather than throwing.
                    if ("200".equals(stringListResponse.code)){
                        view.onChangePasswordSuccess(stringListResponse);
                    }else {
                        onFailure(stringListResponse.code, stringListResponse.message);
                    }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onChangePasswordFinish();
            }
        });
    }
}
