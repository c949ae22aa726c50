/*
 * Serializable holder of one banner entry's string fields, plus a local image file path field.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class AdInfo implements Serializable{

    public String b_id;

    public String b_url;

    public String b_jumpUrl;

    public String b_order;

    public String b_type;

    public String b_flag;

    public String to_id;

    public String localImgFilePath;
}
