/*
 * Banner-style fields like AdInfo's, without order, local path or Serializable.
 */
package com.galsario.galsario.model;

public class JumpTarget {
    public String b_id;
    public String b_url;
    public String b_jumpUrl;
    public String b_type;
    public String b_flag;
    public String to_id;
}
