/*
 * Shows home banners from a local cache and refreshes them from the network, tying the two
 * together through the "banner_key" preference entry. loadCachedBanner reads that entry as a
 * JumpTargetListResponse and hands it straight to the view. fetchBanner subscribes to
 * HomeBannerApi. On a 200 reply it parses the body with Gson, shows it, then writes it back under
 * the same key so the next cached load returns it. Non-200 codes and unparsable bodies reach
 * onBannerFailed.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.HomeBannerApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.JumpTargetListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.view2.BannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerPresenter extends BasePresenter<BannerView> {
    public BannerPresenter(BannerView view) {
        attachView(view);
    }
    /**
     * Runs directly on the calling thread with no request, and passes whatever loadObject returns
     * to showCachedBanner without a check.
     */
    public void loadCachedBanner() {
        Logger.printInfo("banner");
        JumpTargetListResponse cacheJumpTargetList = PrefsHelper.loadObject("banner_key", JumpTargetListResponse.class);
        view.showCachedBanner(cacheJumpTargetList);
    }
    public void fetchBanner() {
        Logger.printInfo("banner");
        subscribe(new HomeBannerApi().getBanners(), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onBannerStart();
            }
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("banner json：" + jsonObject.toString());
                try {
                    JSONObject initJson = new JSONObject(jsonObject.toString());
                    int code = initJson.getInt("code");
                    String message = initJson.getString("message");
                    Logger.printInfo("banner code:" + code);
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        JumpTargetListResponse jumpTargetListResponse = gson.fromJson(jsonObject.toString(), JumpTargetListResponse.class);
                        // The view is updated before the cache write. Only 200 replies are
                        // written, so a failed fetch leaves the earlier cached banners in place.
                        view.onBannerLoaded(jumpTargetListResponse);
                        PrefsHelper.saveObject("banner_key", jumpTargetListResponse);
                    } else {
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body missing an integer code or a message string is reported as code "0"
                    // with the message 网络异常.
                    onFailure("0", "网络异常");
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onBannerFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onBannerFinished();
            }
        });
    }
}
