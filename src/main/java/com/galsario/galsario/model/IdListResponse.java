/*
 * Extends BaseResponse with a plain list of Strings in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class IdListResponse extends BaseResponse {
    public List<String> _data;
}
