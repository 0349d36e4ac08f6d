/*
 * Checks the crypto module's ciphers by round trips: HashUtil's text encryption with a fresh IV
 * per call, AesCrypt over a message spanning several blocks, and HashUtil answering null for input
 * it can't decrypt.
 */
package com.melrovan.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A library module's test: it runs in a plain Application, as the library does outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HashUtilTest {

    @Test
    public void encryptsWithRandomIvAndDecryptsBackAsDeviceIdHelperDoes() {
        HashUtil hash = HashUtil.getInstance();
        String first = hash.encrypt("", "358240051111110");
        String second = hash.encrypt("", "358240051111110");
        // The same plaintext and key still give different ciphertexts, since each call draws its
        // own IV.
        assertNotEquals(first, second);
        assertEquals("358240051111110", hash.decrypt("", first));
        assertEquals(hash.decrypt("", first), hash.decrypt("", second));
    }

    @Test
    public void aesCryptRoundTripsAMultiBlockMessage() throws Exception {
        AesCrypt aes = new AesCrypt();
        // Longer than 32 bytes and holding a non-ASCII letter, so both padding across blocks and
        // the character encoding are exercised.
        String message = "a message longer than thirty-two bytes, with ümlauts";
        assertEquals(message, aes.decrypt("key", aes.encrypt("key", message)));
    }

    @Test
    public void decryptingWhatIsNotCiphertextGivesNull() {
        assertNull(HashUtil.getInstance().decrypt("", "not base64 ciphertext"));
    }
}
