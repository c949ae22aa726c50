/*
 * Loads a list for a PublishTimeView by id, from a PrefsHelper cache or from the network.
 * loadManager shows a "200" response and then caches it under "anchor_manager_key" followed by the
 * id, for example "anchor_manager_key7" for id 7. loadCachedManager reads that same key and passes
 * the stored object straight to onAnchorManagerLoaded without any check.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.TradeListResponse;
import com.galsario.galsario.api.PublishTimeApi;
import com.galsario.galsario.view2.PublishTimeView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import rx.Observable;

public class ManagerPresenter extends BasePresenter<PublishTimeView> {


    public ManagerPresenter(PublishTimeView view) {
        attachView(view);
    }

    public void loadCachedManager(int id) {
        //本地缓存
        Logger.printInfo("主播管理请求网络获取数据");
        TradeListResponse response = PrefsHelper.loadObject("anchor_manager_key" + id, TradeListResponse.class);
        view.onAnchorManagerLoaded(response);
    }

    public void loadManager(int id) {
        Logger.printInfo("主播管理请求网络获取数据");
        PublishTimeApi api = new PublishTimeApi();
        Observable<TradeListResponse> observable = api.getTeam(id);
        subscribe(observable, new ResultSubscriber<TradeListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAnchorManagerStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onAnchorManagerFailed(code, message);
            }

            @Override
            public void onSuccess(TradeListResponse response) {
                if ("200".equals(response.code)) {
                    view.onAnchorManagerLoaded(response);
                    PrefsHelper.saveObject("anchor_manager_key" + id, response);
                } else if ("201".equals(response.code)) {
                    view.onAnchorManagerEmpty();
                }else {
                    // Any other code, including a null one, goes to onFailure with the server's
                    // message.
                    onFailure(response.code, response.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAnchorManagerCompleted();
            }
        });


    }
}
