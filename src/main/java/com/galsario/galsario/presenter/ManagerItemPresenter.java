/*
 * Loads one item's detail for an AnchorListView, either from a local cache or over the network.
 * loadItem fetches the detail, shows it when the response code is "200", and then saves it to
 * PrefsHelper under a key built from the user id and the item id. loadCachedItem rebuilds the same
 * key and hands whatever is stored there to the same onAnchorItemLoaded callback. This lets a
 * stored copy be shown alongside or instead of a fresh request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.CommentResponse;
import com.galsario.galsario.api.SlotDetailApi;
import com.galsario.galsario.view2.AnchorListView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.UserManager;

import rx.Observable;

public class ManagerItemPresenter extends BasePresenter<AnchorListView>{

    public ManagerItemPresenter(AnchorListView view) {
        attachView(view);
    }

    public void loadCachedItem(int id) {
        //本地缓存
        Logger.printInfo("主播管理item请求网络获取数据");
        // This key expression matches the one in loadItem exactly; if one is changed without the
        // other, this lookup no longer reads what loadItem saved.
        CommentResponse response = PrefsHelper.loadObject("" + (UserManager.getUserId() + id), CommentResponse.class);
        //刷新
        view.onAnchorItemLoaded(response);
    }

    public void loadItem(int id) {
        Logger.printInfo("主播管理item请求网络获取数据");
        SlotDetailApi api = new SlotDetailApi();
        Observable<CommentResponse> observable = api.loadSlotDetail(id);
        subscribe(observable, new ResultSubscriber<CommentResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAnchorItemStart();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onAnchorItemFailed(code, message);
            }

            @Override
            public void onSuccess(CommentResponse response) {
                if ("200".equals(response.code)) {
                    view.onAnchorItemLoaded(response);
                    PrefsHelper.saveObject("" + (UserManager.getUserId() + id), response);
                } else {
                    onFailure(response.code, response.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAnchorItemCompleted();
            }
        });


    }
}
