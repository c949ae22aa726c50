/*
 * Extends BaseResponse with a list of DiscussItem entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DiscussListResponse extends BaseResponse {
    public List<DiscussItem> _data;
}
