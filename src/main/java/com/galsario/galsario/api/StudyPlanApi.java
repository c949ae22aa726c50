package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class StudyPlanApi extends ApiBase {

    /**
     * year, month and day are forwarded separately, so impossible dates are not rejected here.
     */
    public ApiObservable<StringListResponse> loadStudyPlan(int year, int month, int day) {
        return service.deleteDynamic(year, month, day);
    }
}
