package com.galsario.galsario.util;

import java.security.MessageDigest;

/**
 * 密码加密：encrypt 即 RsaCipher.encrypt（RSA 公钥加密），md5 为小写32位十六进制摘要
 */
public class EncryptUtil extends RsaCipher {

    public static String md5(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
