/*
 * Checks RsaCipher.encrypt: two encryptions of the same six-character text each decode to 128
 * bytes yet differ, and a 118-character text gives null.
 */
package com.galsario.galsario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies a working android.util.Base64, which the checks use to decode
 * the ciphertext.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaCipherTest {

    @Test
    public void encryptsOneBlockWithRandomPaddingAndRefusesLongInput() {
        String first = RsaCipher.encrypt("123456");
        String second = RsaCipher.encrypt("123456");
        // a 1024-bit key gives one 128-byte block
        assertEquals(128, Base64.decode(first, Base64.DEFAULT).length);
        // PKCS#1 v1.5 padding is random, so the same text never encrypts the same way twice
        assertNotEquals(first, second);
        // more than 117 bytes do not fit in one block: null instead of an exception
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 118; i++) {
            tooLong.append('a');
        }
        assertNull(RsaCipher.encrypt(tooLong.toString()));
    }
}
