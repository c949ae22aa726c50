/*
 * Extends BaseResponse with one VersionInfo payload in _data.
 */
package com.galsario.galsario.model;

public class VersionResponse extends BaseResponse {
    public VersionInfo _data;
}
