/*
 * Loads game-area partition anchor lists for a PartitionView, either from a per-game cached
 * RankListResponse or from ZoneUserApi. loadCache answers at once through onCacheLoaded.
 * fetchAnchors reports the request through the view: onRequestStart when the subscription starts,
 * one success, empty or error callback for the result, and onPartitionFinish from onCompleted. The
 * two paths share only the attached view, and either can be called first.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.ZoneUserApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.view2.PartitionView;

import java.util.Map;

/**
 * Presenter for game-area partitions. It reads a cached list for each game and can also fetch a
 * fresh one.
 */
public class PartitionAnchorPresenter extends BasePresenter<PartitionView> {
    public PartitionAnchorPresenter(PartitionView view) {
        attachView(view);
    }
    public void loadCache(int g_id) {
        Logger.printInfo("游戏区本地缓存数据");
        // The cache key is per game. For example, g_id 7 reads "partition_anchor_key7".
        RankListResponse cacheRankList = PrefsHelper.loadObject("partition_anchor_key"+g_id, RankListResponse.class);
        // The view receives whatever PrefsHelper returns for this key, including for a game that
        // was never cached.
        view.onCacheLoaded(cacheRankList);
    }
    /**
     * params must hold an Integer under "g_id". A bad map fails on the cast below before any
     * request is subscribed.
     */
    public void fetchAnchors(Map<String, Object> params) {
        Logger.printInfo("游戏区请求网络获取数据");
        // Throws if "g_id" is missing or not an Integer.
        ((Integer) params.get("g_id")).intValue();
        // A new ZoneUserApi is built on every call, and params goes to it unchanged once the
        // "g_id" check has passed.
        subscribe(new ZoneUserApi().loadZoneAnchors(params), new ResultSubscriber<RankListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onRequestStart();
            }
            @Override
            public void onSuccess(RankListResponse playLogResponse) {
                // "200" shows the data and "201" shows the empty state. Any other code, including
                // a null one, goes to onFailure.
                if ("200".equals(playLogResponse.code)) {
                    view.onPartitionSuccess(playLogResponse);
                } else if ("201".equals(playLogResponse.code)) {
                    view.onPartitionEmpty();
                } else {
                    // Calling onFailure directly means server-reported codes and errors raised by
                    // ResultSubscriber both end in the same onPartitionError callback.
                    onFailure(playLogResponse.code, playLogResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onPartitionError(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onPartitionFinish();
            }
        });
    }
}
