package com.galsario.galsario.presenter;

import com.galsario.galsario.api.AnchorAuthApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.ProgressView;

import java.util.Map;

/**
 * Presenter that submits an anchor verification request.
 */
public class AnchorAuthPresenter extends BasePresenter<ProgressView> {
    public AnchorAuthPresenter(ProgressView view) {
        attachView(view);
    }
    public void verifyAnchor(Map<String, Object> params) {
        Logger.printInfo("主播认证");
        subscribe(new AnchorAuthApi().applyAnchorAuth(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onProgressStart();
            }
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                // Success needs code "200" exactly. Any other value, a null code included, goes to
                // onFailure so ProgressView sees a single failure path.
                if ("200".equals(stringListResponse.code)) {
                    view.onProgressSuccess(stringListResponse);
                } else {
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onProgressError(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onProgressFinish();
            }
        });
    }
}
