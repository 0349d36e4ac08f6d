package com.melrovan.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {

    @Test
    public void keepsAndRemovesValuesThroughHawk() {
        SecureStorage.init(RuntimeEnvironment.getApplication());
        SecureStorage storage = SecureStorage.getInstance();
        assertEquals("none", storage.get("uid", "none"));
        assertFalse(storage.contains("uid"));

        storage.put("uid", "user-42");
        assertTrue(storage.contains("uid"));
        assertEquals("user-42", storage.get("uid", "none"));

        storage.remove("uid");
        assertFalse(storage.contains("uid"));
        assertEquals("none", storage.get("uid", "none"));
    }
}
