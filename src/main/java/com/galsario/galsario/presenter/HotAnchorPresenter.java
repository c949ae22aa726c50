/*
 * Shows an anchor ranking, first from a local cache and then from the network. loadHotAnchorCache
 * reads the "hot_anchor_key" entry through PrefsHelper as a RankListResponse and passes it to the
 * view. loadHotAnchorRanking subscribes to HotRankingApi with the given params. The reply arrives
 * already typed, so its string code is checked directly: "200" shows it, "201" reports an empty
 * ranking, and anything else is an error. Nothing in this class writes the cache key.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.api.HotRankingApi;
import com.galsario.galsario.view2.HotAnchorView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.Map;

/**
 * 主播月榜
 */
public class HotAnchorPresenter extends BasePresenter<HotAnchorView> {
    public HotAnchorPresenter(HotAnchorView view) {
        attachView(view);
    }

    /**
     * 缓存
     */
    public void loadHotAnchorCache() {
        Logger.printInfo("主播月榜本地缓存数据");
        RankListResponse response = PrefsHelper.loadObject("hot_anchor_key", RankListResponse.class);
        view.onHotAnchorCacheLoaded(response);
    }

    /**
     * params are passed as given to getRankings, and their keys are not checked here.
     */
    public void loadHotAnchorRanking(Map<String, Object> params) {
        Logger.printInfo("");
        subscribe(new HotRankingApi().getRankings(params), new ResultSubscriber<RankListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onHotAnchorStart();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                view.onHotAnchorError(errorCode, errorMessage);
            }


            @Override
            public void onSuccess(RankListResponse t) {
                // "200".equals does not throw on null. A reply with no code skips both branches
                // and reaches onFailure with a null code.
                if ("200".equals(t.code)) {
                    Logger.printInfo("");
                    view.onHotAnchorSuccess(t);
                } else if ("201".equals(t.code)) {
                    Logger.printInfo("");
                    view.onHotAnchorEmpty();
                } else {
                    onFailure(t.code, t.message);
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onHotAnchorFinish();
            }
        });
    }
}
