/*
 * Serializable base for responses: a code string and a message; subclasses add _data.
 */
package com.galsario.galsario.model;

import java.io.Serializable;

public class BaseResponse implements Serializable{

    public String code;

    /** 返回描述 */
    public String message;
}
