/*
 * Implements loadSlotDetail with the service's getSubscription call; the class holds no fields, so
 * nothing is cached between calls.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentResponse;

import rx.Observable;

public class SlotDetailApi extends ApiBase {

    /**
     * Returns CommentResponse, and slotId goes to getSubscription unchanged.
     */
    public Observable<CommentResponse> loadSlotDetail(int slotId) {
        return service.getSubscription(slotId);
    }
}
