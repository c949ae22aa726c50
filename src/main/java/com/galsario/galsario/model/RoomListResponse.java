/*
 * Response whose _data is a list of RoomItem entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class RoomListResponse extends BaseResponse {
    public List<RoomItem> _data;
}
