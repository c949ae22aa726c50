/*
 * Extends BaseResponse with a plain list of Strings in _data, like IdListResponse.
 */
package com.galsario.galsario.model;

import java.util.List;

public class NameListResponse extends BaseResponse {
    public List<String> _data;
}
