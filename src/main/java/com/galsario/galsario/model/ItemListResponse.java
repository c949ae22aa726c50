/*
 * Response whose _data is a list of AttentionUser entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class ItemListResponse extends BaseResponse {

    public List<AttentionUser> _data;
}
