/*
 * Sends the user's online status through OnlineStatusApi and reports to an OfflineView. The two
 * int arguments go to updateUserFlag unchanged. A response with code "200" reaches
 * onOfflineSuccess and is logged. Any other code is sent through onFailure to onOfflineError with
 * the server's code and message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.OnlineStatusApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.ImageListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.OfflineView;

/**
 * 更新用户在线状态信息
 *
 */
public class OnlineStatusPresenter extends BasePresenter<OfflineView> {

    public OnlineStatusPresenter(OfflineView view) {
        attachView(view);
    }

    /**
     * 更新在线状态
     */
    public void updateOnlineStatus(int min, int max){
        subscribe(new OnlineStatusApi().updateUserFlag(min,max), new ResultSubscriber<ImageListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onOfflineStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onOfflineError(code,msg);
            }

            @Override
            public void onSuccess(ImageListResponse imageListResponse) {
                // A null code fails the literal-first compare and goes to onOfflineError rather
                // than throwing.
                if ("200".equals(imageListResponse.code)){
                    view.onOfflineSuccess(imageListResponse);
                    Logger.logVerbose("更新用户","是否在线成功");
                }else {
                    onFailure(imageListResponse.code,imageListResponse.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onOfflineFinish();
            }
        });
    }

}
