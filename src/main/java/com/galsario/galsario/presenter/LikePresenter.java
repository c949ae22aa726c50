/*
 * Toggles a like on a topic through TopicLikeApi and reports the call to a LikeView. The
 * subscriber forwards a TextListResponse to onLikeSuccess only when its code is "200". Any other
 * code is passed with the server message into onFailure and on to onLikeError.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.TopicLikeApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.TextListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.LikeView;

import java.util.Map;

/**
 *  点赞
 *
 */
public class LikePresenter extends BasePresenter<LikeView> {

	public LikePresenter (LikeView view) {
		attachView(view);
	}

    /**
     * 请求服务器获取数据
     */
    public void toggleLike(Map<String, Object> params){
        Logger.printInfo("点赞请求网络获取数据");
        // What the toggle acts on is set by the params map, which is passed to the API unchanged.
        subscribe(new TopicLikeApi().toggleLike(params), new ResultSubscriber<TextListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onLikeStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLikeError(code, msg);
            }

            @Override
            public void onSuccess(TextListResponse tagListResponse) {
               // A null code fails the literal-first equals and is reported as an error with a
               // null code.
               if ("200".equals(tagListResponse.code)){
                   view.onLikeSuccess(tagListResponse);
               }else {
                   onFailure(tagListResponse.code, tagListResponse.message);
               }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onLikeFinish();
            }
        });
    }

}
