/*
 * Extends BaseResponse with a list of HomeDynamic entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicHomeResponse extends BaseResponse{

    public List<HomeDynamic> _data;

}
