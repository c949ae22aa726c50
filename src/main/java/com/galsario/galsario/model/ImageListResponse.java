/*
 * Response whose _data is a list of strings.
 */
package com.galsario.galsario.model;

import java.util.List;

public class ImageListResponse extends BaseResponse{
    public List<String> _data;
}
