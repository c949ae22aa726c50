/*
 * Response whose _data is a list of JumpTarget entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class JumpTargetListResponse extends BaseResponse{
    public List<JumpTarget> _data;
}
