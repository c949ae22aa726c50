/*
 * Supplies game zone lists to a GameListView, either from a local cache or from GameZoneApi.
 * fetchPartitions stores each "200" response under "partition_key" with PrefsHelper, and
 * loadLocalPartitions reads that key back. The two methods share one cache entry, so the key must
 * match in both. Code "201" is treated as an empty result rather than an error.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.GameZoneApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.GiftListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.view2.GameListView;

import java.util.Map;

/**
 *                  游戏区
 *
 */
public class PartitionPresenter extends BasePresenter<GameListView> {

	public PartitionPresenter (GameListView view) {
		attachView(view);
	}

   /**
    *             加载本地缓存数据
    */
   public void loadLocalPartitions(){
        Logger.printInfo("游戏区本地缓存数据");
       GiftListResponse response = PrefsHelper.loadObject("partition_key",GiftListResponse.class);
        view.onPartitionSuccess(response);
   }

    /**
     * 请求服务器获取数据
     */
    public void fetchPartitions(Map<String, String> params){
        Logger.printInfo("游戏区请求网络获取数据");
        subscribe(new GameZoneApi().getServiceAreas(params), new ResultSubscriber<GiftListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onPartitionStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onPartitionFailure(code, msg);
            }

            @Override
            public void onSuccess(GiftListResponse giftListResponse) {
               if ("200".equals(giftListResponse.code)){
                   // The cache is written after the view is updated and holds the latest
                   // successful response for the next local load.
                   view.onPartitionSuccess(giftListResponse);
                   PrefsHelper.saveObject("partition_key",giftListResponse);
               }else if("201".equals(giftListResponse.code)){
                   // "201" bypasses both onFailure and the cache write, so any previously cached
                   // list stays in place.
                   view.onPartitionEmpty();
               }else {
                   onFailure(giftListResponse.code, giftListResponse.message);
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
