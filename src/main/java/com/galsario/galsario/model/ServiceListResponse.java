/*
 * Extends BaseResponse with a list of ServiceItem entries in _data.
 */
package com.galsario.galsario.model;

import java.util.List;

public class ServiceListResponse extends BaseResponse{
    public List<ServiceItem> _data;
}
