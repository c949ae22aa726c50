/*
 * Queries who liked an item through LikeRecordApi and delivers the UserBriefListResponse to a
 * LikeRecordView. onStart and onCompleted call onLikeRecordStart and onLikeRecordFinish at the
 * beginning and end of the request. onSuccess passes the response on only when its code is "200".
 * Otherwise it reuses onFailure, so the view receives the server code and message in
 * onLikeRecordError.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.LikeRecordApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.UserBriefListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.LikeRecordView;

import java.util.Map;

/**
 *
 *  查询点赞记录
 */
public class LikeRecordPresenter extends BasePresenter<LikeRecordView>{

    public LikeRecordPresenter(LikeRecordView view){
        attachView(view);
    }

    /**
     * 查询点赞记录
     */
    public void queryLikeRecords(Map<String, Object> params){
        Logger.printInfo("查询点赞记录");
        // params goes to loadLikers unchanged.
        subscribe(new LikeRecordApi().loadLikers(params), new ResultSubscriber<UserBriefListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onLikeRecordStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLikeRecordError(code, msg);
            }

            @Override
            public void onSuccess(UserBriefListResponse userBriefListResponse) {
                // e.g. code "404" with message "m" ends as onLikeRecordError("404", "m").
                if ("200".equals(userBriefListResponse.code)){
                    view.onLikeRecordSuccess(userBriefListResponse);
                }else {
                    onFailure(userBriefListResponse.code, userBriefListResponse.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onLikeRecordFinish();
            }
        });
    }

}
