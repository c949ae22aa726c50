/*
 * Checks an account string with the server and reports the result to a PhoneCheckView.
 * checkPhoneExists subscribes to PhoneCheckApi.checkPhoneUnregistered with a ResultSubscriber
 * whose callbacks forward to the view. The reply is already a StringListResponse, so no JSON
 * parsing happens here. Code "200" passes the whole response to onPhoneChecked, and any other code
 * is forwarded as a failure.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.api.PhoneCheckApi;
import com.galsario.galsario.view2.PhoneCheckView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

/**
 * 验证手机是否存在
 */
public class PhoneCheckPresenter extends BasePresenter<PhoneCheckView> {
    public PhoneCheckPresenter(PhoneCheckView view) {
        attachView(view);
    }

    public void checkPhoneExists(String account){
        Logger.printInfo("验证是否存在手机");
        subscribe(new PhoneCheckApi().checkPhoneUnregistered(account), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onPhoneCheckStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onPhoneCheckFailed(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(StringListResponse t) {
                // A null code fails this test and is reported through onFailure with that null
                // code and the reply's message.
                if ("200".equals(t.code)) {
                    view.onPhoneChecked(t);
                }else {
                    onFailure(t.code, t.message);
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onPhoneCheckComplete();
            }
        });
    }
}
