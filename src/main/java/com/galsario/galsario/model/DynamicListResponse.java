package com.galsario.galsario.model;

import java.util.List;

public class DynamicListResponse extends BaseResponse {
    /**
     * Entries are SearchTopicItem; the list is null if never assigned.
     */
    public List<SearchTopicItem> _data;
}
