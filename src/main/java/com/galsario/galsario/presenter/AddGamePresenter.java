/*
 * Sends add-game and skip-add-game requests through UserGameApi and reports each one's progress
 * and outcome to an AddGameView. Each request method subscribes an anonymous ResultSubscriber to
 * the API call. Its onStart and onCompleted overrides notify the view at the beginning and end,
 * and onSuccess treats a response as success only when its code string is "200". Both methods use
 * the same four view callbacks, so the view cannot tell from a callback alone which request
 * produced it.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.UserGameApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.AddGameView;

import java.util.Map;

/**
 *                  添加游戏
 *
 */
public class AddGamePresenter extends BasePresenter<AddGameView> {

	/**
	 * Attaches the given view; the callbacks below report to the inherited view field.
	 */
	public AddGamePresenter(AddGameView view) {
		attachView(view);
	}

    /**
     *      添加游戏
     */
    public void addGame(Map<String,Object> params){
        Logger.printInfo("添加游戏");
        // The params map is passed to createUserGame as is; no keys are checked here.
        subscribe(new UserGameApi().createUserGame(params), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAddGameStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                 view.onAddGameFailure(code,msg);
            }

            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                    // Putting the literal first means a null code goes to the else branch instead
                    // of throwing; e.g. code "500" with message "x" ends as
                    // onAddGameFailure("500", "x").
                    if ("200".equals(stringListResponse.code)){
                        view.onAddGameSuccess(stringListResponse);
                    }else {
                        onFailure(stringListResponse.code, stringListResponse.message);
                    }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAddGameFinish();
            }
        });
    }

    /**
     *      点击跳过添加游戏操作
     */
    public void skipAddGame(int flag){
        Logger.printInfo("添加游戏-点击跳过");
        // flag is passed to skipAddGame unchanged.
        subscribe(new UserGameApi().skipAddGame(flag), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onAddGameStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.printInfo("点击跳过添加游戏失败");
                view.onAddGameFailure(code,msg);
            }

            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                if ("200".equals(stringListResponse.code)){
                    Logger.printInfo("点击跳过添加游戏成功");
                    view.onAddGameSuccess(stringListResponse);
                }else {
                    // Calling onFailure sends a server-rejected skip down the same path as a
                    // failed request, including its failure log line.
                    onFailure(stringListResponse.code, stringListResponse.message);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onAddGameFinish();
            }
        });
    }
}
