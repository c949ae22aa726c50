/*
 * Extends BaseResponse with a list of FriendUser entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class FriendListResponse extends BaseResponse {
    public List<FriendUser> _data;
}
