/*
 * Response whose _data is a list of UserBrief entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class UserBriefListResponse extends BaseResponse{
    public List<UserBrief> _data;
}
