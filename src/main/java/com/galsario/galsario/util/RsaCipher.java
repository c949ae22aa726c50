/*
 * Encrypts and decrypts Base64 text with RSA, using one embedded X.509 public key and PKCS#1 v1.5
 * padding. Both methods parse the key on every call and return null if any step throws, so callers
 * must check for null.
 */
package com.galsario.galsario.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC1VrKYVHZtNGEh5+ASyPINzPw+e43iIHc0HGM66r5iZhHIh1e2NlSXEVeKXzuXbNPOYCowSZ3Wa+nwLhOrhYLwb8vEBDQ0M6ddbzvsduTr5Kj7tMWBZaeK70gM7/uymuAb/d/F2XLUIswqMk9hmFJrHiEzkH4wfyiK4iAISCnKQIDAQAB";

    private static final String algorithm = "RSA";

    /**
     * Decodes the Base64 key text into X.509 bytes and builds a public key for the named
     * algorithm.
     */
    private static PublicKey parsePublicKey(String algorithm, String key) throws Exception {
        KeyFactory keyFactory;
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    public static String encrypt(String data) {
        PublicKey pubKey;
        Cipher cipher;
        String encrypted = null;
        try {
            pubKey = parsePublicKey(algorithm, publicKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // The whole UTF-8 input goes through one doFinal, so it must fit in a single RSA
            // block; longer text throws and yields null.
            byte[] encodedBytes = cipher.doFinal(data.getBytes("UTF-8"));
            // Base64.DEFAULT adds line breaks to the output.
            encrypted = new String(Base64.encode(encodedBytes, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return encrypted;
    }

    public static String decrypt(String data) {
        PublicKey pubKey;
        Cipher cipher;
        String decrypted = null;
        try {
            pubKey = parsePublicKey(algorithm, publicKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Decrypting with the public key recovers data that was produced with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, pubKey);

            InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // ciphertext is decrypted in 128-byte blocks
            byte[] buf = new byte[128];
            int bufl;
            // The decrypted blocks are appended in order; for example, 256 input bytes take two
            // reads and two doFinal calls.
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;

                if (buf.length == bufl) {
                    block = buf;
                } else {
                    // A short final read is copied into an array of exactly bufl bytes, so doFinal
                    // gets none of the earlier block's leftover bytes.
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; ++i) {
                        block[i] = buf[i];
                    }
                }

                writer.write(cipher.doFinal(block));
            }

            decrypted = new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
        }

        return decrypted;
    }
}
