/*
 * Extends BaseResponse with one BalanceData payload in _data.
 */
package com.galsario.galsario.model;

public class BalanceResponse extends BaseResponse {
    public BalanceData _data;
}
