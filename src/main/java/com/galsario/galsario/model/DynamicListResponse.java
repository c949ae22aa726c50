package com.galsario.galsario.model;

import java.util.List;

public class DynamicListResponse extends BaseResponse {
    /**
     * Entries are DynamicItem2; the list is null if never assigned.
     */
    public List<DynamicItem2> _data;
}
