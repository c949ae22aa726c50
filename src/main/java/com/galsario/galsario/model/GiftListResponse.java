/*
 * Response whose _data is a list of GiftItem entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class GiftListResponse extends BaseResponse {
    public List<GiftItem> _data;
}
