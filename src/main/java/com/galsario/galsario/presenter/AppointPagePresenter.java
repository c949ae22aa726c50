/*
 * Loads the appoint page through AppointPageApi and walks the view through the request. onStart
 * triggers the start callback. The reply body is then sorted by its code into loaded, empty or
 * failed. onCompleted ends with the finished callback. BasePresenter supplies view and subscribe,
 * and the constructor attaches the view so every callback has a target.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.AppointPageApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.OrderPageResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.AppointPageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that loads the appoint page for one anchorId and userId pair.
 */
public class AppointPagePresenter extends BasePresenter<AppointPageView> {
    public AppointPagePresenter(AppointPageView view) {
        attachView(view);
    }
    /**
     * anchorId and userId go to the API unchanged; results are reported through AppointPageView
     * rather than returned.
     */
    public void fetchAppointPage(int anchorId, int userId) {
        Logger.printInfo("约Ta玩");
        subscribe(new AppointPageApi().loadAppointPage(anchorId, userId), new ResultSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                // super.onStart runs first, so any setup in ResultSubscriber happens before the
                // view reacts.
                super.onStart();
                view.onAppointPageStart();
            }
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.printInfo("约她玩json：" + jsonObject.toString());
                try {
                    // The body is reparsed from its string form so "code" and "message" can be
                    // read before the whole body is mapped.
                    JSONObject initJson = new JSONObject(jsonObject.toString());
                    // A missing or non-numeric "code", or a missing "message", throws
                    // JSONException. That case is reported as failure code "0".
                    int code = initJson.getInt("code");
                    String message = initJson.getString("message");
                    Logger.printInfo("约她玩code:" + code);
                    // The int is turned back into text for the check, so 200 becomes "200". "201"
                    // means there is nothing to show.
                    if ("200".equals(code + "")) {
                        Gson gson = new Gson();
                        // Only a "200" body is mapped into OrderPageResponse. Other codes never
                        // reach Gson.
                        OrderPageResponse orderPageResponse = gson.fromJson(jsonObject.toString(), OrderPageResponse.class);
                        Logger.printInfo("约她玩数据："+orderPageResponse._data.trem.size());
                        view.onAppointPageLoaded(orderPageResponse);
                    } else if ("201".equals(code + "")) {
                        view.onAppointPageEmpty();
                    } else {
                        // Any other code is forwarded with the server message; for example, 404
                        // becomes onAppointPageFailed("404", message).
                        onFailure(code + "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure goes through this subscriber's own onFailure, so the view sees
                    // it exactly as it sees a server-side error.
                    onFailure("0", "网络异常");
                }
            }
            @Override
            public void onFailure(String code, String message) {
                // Every failure, whether from the server or from parsing, funnels through here to
                // the view.
                view.onAppointPageFailed(code, message);
            }
            @Override
            public void onCompleted() {
                // super.onCompleted runs first, then the view is told the request has ended.
                super.onCompleted();
                view.onAppointPageFinished();
            }
        });
    }
}
