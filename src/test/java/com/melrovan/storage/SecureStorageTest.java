/*
 * Runs under Robolectric with a plain Application and checks SecureStorage's lifecycle for one
 * key. The store starts with "uid" absent, so it returns the caller's default. After a put, the
 * stored string is reported and returned. After a remove, the key is absent again.
 */
package com.melrovan.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A library module's test: it runs in a plain Application, as the library does outside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureStorageTest {

    @Test
    public void keepsAndRemovesValuesThroughHawk() {
        SecureStorage.init(RuntimeEnvironment.getApplication());
        SecureStorage storage = SecureStorage.getInstance();
        // A missing key must give back the default the caller passes, not null or an empty string.
        assertEquals("none", storage.get("uid", "none"));
        assertFalse(storage.contains("uid"));

        storage.put("uid", "user-42");
        assertTrue(storage.contains("uid"));
        assertEquals("user-42", storage.get("uid", "none"));

        storage.remove("uid");
        assertFalse(storage.contains("uid"));
        // After removal, get must fall back to the default again rather than return the old
        // "user-42".
        assertEquals("none", storage.get("uid", "none"));
    }
}
