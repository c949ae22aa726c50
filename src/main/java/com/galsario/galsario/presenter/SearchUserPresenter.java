/*
 * Searches users with UserSearchApi and shows the FriendListResponse in a SearchUserView. A code
 * of "200" shows the users and "201" shows an empty result. Any other code becomes an error
 * carrying the server's code and message, using the same onFailure as request failures. A loading
 * indicator brackets the request.
 */
package com.galsario.galsario.presenter;

import com.galsario.galsario.model.FriendListResponse;
import com.galsario.galsario.api.UserSearchApi;
import com.galsario.galsario.view2.SearchUserView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;

import java.util.Map;

public class SearchUserPresenter extends BasePresenter<SearchUserView> {

    public SearchUserPresenter(SearchUserView view) {
        attachView(view);
    }

    public void searchUsers(Map<String, Object> options) {
        Logger.printInfo("搜索用户");
        subscribe(new UserSearchApi().searchUserList(options),
                new ResultSubscriber<FriendListResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The base onStart runs first, then loading is shown.
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.showError(error, message);
                    }

                    @Override
                    public void onSuccess(FriendListResponse friendResponse) {
                        // The literal-first equals keeps a null code from throwing, and such a
                        // response is treated as an error.
                        if ("200".equals(friendResponse.code)) {
                            view.showUsers(friendResponse);
                        } else if ("201".equals(friendResponse.code)) {
                            view.showEmpty();
                        } else {
                            onFailure(friendResponse.code, friendResponse.message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.hideLoading();
                    }
                });
    }
}
