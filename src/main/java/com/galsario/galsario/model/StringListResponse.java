/*
 * Response whose _data is a plain list of strings.
 */
package com.galsario.galsario.model;

import java.util.List;

public class StringListResponse extends BaseResponse {
    public List<String> _data;
}
