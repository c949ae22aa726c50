/*
 * Loads a list of related users (follows or fans) from the caller's parameter map for
 * AttentionView. The reply is sorted into three outcomes. Code "200" delivers the list, code "201"
 * means the list is empty, and any other code is an error. Start and finish hooks bracket the
 * request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.api.FollowListApi;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.model.ItemListResponse;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.AttentionView;

import java.util.Map;

public class UserRelationPresenter extends BasePresenter<AttentionView> {
    public UserRelationPresenter(AttentionView view) {
        attachView(view);
    }
    public void fetchUserRelations(Map<String, Object> params) {
        Logger.printInfo("我关注/他关注/他的粉丝的用户信息");
        // A new FollowListApi is built for each call. The subscription is tracked by the base
        // class so detachView can cancel it.
        subscribe(new FollowListApi().getFsonList(params), new ResultSubscriber<ItemListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                view.onUserRelationsStart();
            }
            @Override
            public void onSuccess(ItemListResponse itemListResponse) {
                if ("200".equals(itemListResponse.code)) {
                    view.onUserRelationsLoaded(itemListResponse);
                } else if ("201".equals(itemListResponse.code)) {
                    view.onUserRelationsEmpty();
                } else {
                    // Only codes other than "200" and "201" reach here, a null code included.
                    onFailure(itemListResponse.code, itemListResponse.message);
                }
            }
            @Override
            public void onFailure(String code, String message) {
                view.onUserRelationsFailed(code, message);
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The finished hook runs after all three outcomes of onSuccess, because
                // onCompleted follows onNext.
                view.onUserRelationsFinished();
            }
        });
    }
}
