/*
 * Updates one of the user's games through UserGameUpdateApi and relays the result to a
 * ModifyGameView. gameId selects the game and the map carries the changed fields. A
 * StringListResponse reaches onModifyGameSuccess only when its code is "200". Any other code is
 * sent through onFailure to onModifyGameFailed with the server's code and message.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.UserGameUpdateApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.ModifyGameView;

import java.util.Map;

/**
 *                修改游戏
 *
 */
public class ModifyGamePresenter extends BasePresenter<ModifyGameView> {

    public ModifyGamePresenter(ModifyGameView view) {
        attachView(view);
    }

    /**
     *          修改游戏
     */
    public void modifyGame(String gameId,Map<String,Object> map){
        Logger.printInfo("修改游戏");
        // gameId and map go to updateUserGame unchanged; no check is made here that either is
        // present.
        subscribe(new UserGameUpdateApi().updateUserGame(gameId,map), new ResultSubscriber<StringListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onModifyGameStart();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onModifyGameFailed(code,msg);
            }

            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                    // A null code fails the literal-first compare; e.g. code "403" with message
                    // "m" ends as onModifyGameFailed("403", "m").
                    if ("200".equals(stringListResponse.code)){
                        view.onModifyGameSuccess(stringListResponse);
                    }else {
                        onFailure(stringListResponse.code, stringListResponse.message);
                    }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                view.onModifyGameFinish();
            }
        });
    }
}
