/*
 * A runtime exception carrying an error message. The int constructor maps NO_DATA_CODE to a fixed
 * no-data text and every other code to a generic "error" message.
 */
package com.galsario.galsario.net;

/**
 * 这个异常是定义的一个错误码和错误信息
 */
public class ApiException extends RuntimeException {

    public static final int NO_DATA_CODE = 2;//无数据返回

    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码转换成错误信息
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case NO_DATA_CODE:
                message = "无数据";
                break;
            default:
                message = "error";
        }
        return message;
    }
}
