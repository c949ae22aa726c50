/*
 * Loads the detail of one dynamic for DynamicDetailView and sorts the reply into three outcomes.
 * Code "200" delivers the data, code "201" means there is nothing to show, and any other code is
 * an error. Start and finish hooks bracket the request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.DynamicDetailApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.DynamicDetailResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.DynamicDetailView;

import java.util.Map;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailView> {
    public DynamicDetailPresenter(DynamicDetailView view) {
        attachView(view);
    }
    public void onDynamicIdSet(int sid) {
        // No-op.
    }
    public void fetchDynamicDetail(final int sid, Map<String, Object> params) {
        Logger.printInfo("动态详情页请求网络获取数据");
        // sid and the parameter map go to DynamicDetailApi as given. A new API object is created
        // for each call, and BasePresenter.subscribe tracks the subscription.
        subscribe(new DynamicDetailApi().getDynamic(sid, params), new ResultSubscriber<DynamicDetailResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onDynamicDetailStart();
            }
            @Override
            public void onSuccess(DynamicDetailResponse dynamicDetailResponse) {
                if ("200".equals(dynamicDetailResponse.code)) {
                    view.onDynamicDetailLoaded(dynamicDetailResponse);
                } else if ("201".equals(dynamicDetailResponse.code)) {
                    view.onDynamicDetailEmpty();
                } else {
                    // Only codes other than "200" and "201" reach here, a null code included.
                    onFailure(dynamicDetailResponse.code, dynamicDetailResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onDynamicDetailError(code, message);
            }
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the finish hook runs after all three outcomes of
                // onSuccess.
                super.onCompleted();
                view.onDynamicDetailFinish();
            }
        });
    }
}
