/*
 * Bundles one DynamicInfo with lists of CommentDetail, TprecordUser and GodComment entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicDetailData {

    public DynamicInfo dynamics;
    public List<CommentDetail> comment;
    public List<TprecordUser> tprecord;
    public List<GodComment> godComment;
}
