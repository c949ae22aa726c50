/*
 * A dynamic with its author, text, image url, order, embedded comments, and like and comment
 * counts.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicMoment {
    public String u_url;
    public String u_name;
    public int d_id;
    public String d_createtime;
    public String d_content;
    public String di_img;
    public int order;
    public List<DynamicComment> comment;
    public int d_upNumber;
    public int d_cNumber;

}
