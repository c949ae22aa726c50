/*
 * Same twelve String fields as CommentDetail and GodComment, kept as a separate type;
 * CommentReplyResponse carries one in _data.
 */
package com.galsario.galsario.model;

public class CommentReply {

    public String c_createtime;
    public String u_id;
    public String u_url;
    public String d_id;
    public String c_content;
    public String c_floor;
    public String c_uNum;
    public String tp;
    public String d_host;
    public String u_name;
    public String c_flag;
    public String c_id;
}
