/*
 * Turns a string into a lowercase 32-character hex MD5 digest of its UTF-8 bytes. Any failure is
 * printed and gives null, including a null input, whose getBytes call throws inside the try.
 */
package com.galsario.galsario.util;

import java.security.MessageDigest;

/**
 * 密码加密：小写32位十六进制的 MD5 摘要。同一密码每次结果相同，服务端才能比对
 */
public class EncryptUtil {

    public static String encrypt(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so a negative byte such as -1 prints as two digits, ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
