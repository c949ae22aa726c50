/*
 * Supplies zone player rankings to a PartitionView from two sources: a locally cached
 * RankListResponse keyed by game id, and a network request. The network reply's code chooses
 * between success ("200"), an empty state ("201"), and an error for any other code. The view is
 * also told when the request starts and finishes.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.api.ZoneUserApi;
import com.galsario.galsario.view2.PartitionView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.Map;

public class PartitionPlayerPresenter extends BasePresenter<PartitionView> {

    public PartitionPlayerPresenter(PartitionView view) {
        attachView(view);
    }

    public void loadLocalPlayers(int g_id) {
        Logger.printInfo("游戏区本地缓存数据");
        // The cache key joins a fixed prefix with the id, so g_id 7 reads "partition_player_key7".
        // Whatever loadObject returns is passed straight to the view.
        RankListResponse localPlayerResponse = PrefsHelper.loadObject("partition_player_key" + g_id, RankListResponse .class);
        view.onCacheLoaded(localPlayerResponse);
    }

    public void fetchPlayers(Map<String, Object> options) {
        Logger.printInfo("游戏区玩家请求网络获取数据");
        // options must hold an Integer under "g_id". A missing entry fails on unboxing and a value
        // of another type fails the cast, both before any request is sent.
        final int g_id = (int) options.get("g_id");
        subscribe(new ZoneUserApi().loadZonePlayers(options),
                new ResultSubscriber<RankListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onRequestStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onPartitionError(error, message);
                    }

                    @Override
                    public void onSuccess(RankListResponse PlayersResponse) {
                        if ("200".equals(PlayersResponse.code)) {
                            view.onPartitionSuccess(PlayersResponse);
                        } else if ("201".equals(PlayersResponse.code)) {
                            view.onPartitionEmpty();
                        } else {
                            onFailure(PlayersResponse.code, PlayersResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onPartitionFinish();
                    }
                });
    }
}
