/*
 * Extends BaseResponse with a list of TradeRecord entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class TradeListResponse extends BaseResponse {
    public List<TradeRecord> _data;
}
