/*
 * Extends BaseResponse with a list of RankUser entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class RankListResponse extends BaseResponse{
    public List<RankUser> _data;
}
