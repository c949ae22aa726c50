/*
 * Loads publish-time history as a TradeListResponse for an AnchorManagerView, either from
 * PrefsHelper or from PublishTimeHistoryApi.getPersonalTeam. A cached result and a fetched one
 * reach the view through the same onHistoryLoaded callback. loadHistory starts with
 * onHistoryLoadStart, routes failures to onHistoryLoadFailed and ends with onHistoryLoadComplete
 * from onCompleted.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.TradeListResponse;
import com.galsario.galsario.api.PublishTimeHistoryApi;
import com.galsario.galsario.view2.AnchorManagerView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.Map;

public class PublishTimeHistoryPresenter extends BasePresenter<AnchorManagerView> {
    public PublishTimeHistoryPresenter(AnchorManagerView view) {
        attachView(view);
    }

    public void loadCachedHistory(int id){
        Logger.printInfo("");
        // The cache key is the bare id as text, so id 42 reads the entry stored under "42", with
        // no prefix to tell it from other cached objects.
        TradeListResponse response = PrefsHelper.loadObject(id + "", TradeListResponse.class);
        view.onHistoryLoaded(response);
    }

    public void loadHistory(Map<String,Object> params){
        Logger.printInfo("");
        // params is handed to a fresh PublishTimeHistoryApi unchanged, and no field of it is
        // checked here.
        subscribe(new PublishTimeHistoryApi().getPersonalTeam(params), new ResultSubscriber<TradeListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onHistoryLoadStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onHistoryLoadFailed(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(TradeListResponse t) {
                if ("".equals(t.code)){
                    view.onHistoryLoaded(t);
                }else if ("".equals(t.code)){
                    view.onHistoryEmpty();
                }else {
                    // Codes not handled by the branches above go through onFailure, so the view
                    // gets onHistoryLoadFailed with the server's own code and message.
                    onFailure(t.code, t.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onHistoryLoadComplete();
            }
        });
    }
}
