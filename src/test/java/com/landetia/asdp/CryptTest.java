/*
 * Checks that Crypt.decryptString reverses encryptString for text with digits, punctuation and a
 * non-ASCII dash, checks the token's shape, and checks how a malformed token is handled.
 */
package com.landetia.asdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.landetia.asdp.service.Crypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptTest {

    @Test
    public void decryptStringReadsWhatEncryptStringWrites() {
        String text = "id 7: budi@example.com, Jl. Pelabuhan 1 – Serang";
        String token = Crypt.encryptString(text);
        // Decoded from Base64, the token must be six lowercase letters, a dot and a non-empty
        // rest.
        assertTrue(new String(Base64.decode(token, Base64.NO_WRAP)).matches("[a-z]{6}\\..+"));
        assertEquals(text, Crypt.decryptString(token));
        // Encrypting the same text twice gives different tokens, so the output is not
        // deterministic.
        assertNotEquals(token, Crypt.encryptString(text));
        // A token of the right shape whose rest is not valid cipher text decrypts to null rather
        // than throwing.
        assertNull(Crypt.decryptString(Base64.encodeToString("abcdef.bukan".getBytes(), Base64.NO_WRAP)));
    }
}
