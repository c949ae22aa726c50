package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentResponse;

import reactive.ApiObservable;

public class SlotDetailApi extends ApiBase {

    /**
     * Returns CommentResponse, and slotId goes to getSubscription unchanged.
     */
    public ApiObservable<CommentResponse> loadSlotDetail(int slotId) {
        return service.getSubscription(slotId);
    }
}
