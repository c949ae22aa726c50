/*
 * Sets an int flag for a user id through the service's updateUserFlag, with the reply typed as
 * ImageListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.ImageListResponse;

import rx.Observable;

public class OnlineStatusApi extends ApiBase {

    /**
     * userId and flag keep their order, matching updateUserFlag.
     */
    public Observable<ImageListResponse> updateUserFlag(int userId, int flag) {
        return service.updateUserFlag(userId, flag);
    }
}
