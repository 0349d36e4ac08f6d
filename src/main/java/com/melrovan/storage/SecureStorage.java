package com.melrovan.storage;

import android.content.Context;
import android.util.Base64;

import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;

/**
 * Keeps strings in Hawk with both key and value Base64-encoded from UTF-8, so callers only see plain
 * strings.
 */
public class SecureStorage {

    private static SecureStorage instance = new SecureStorage();
    private boolean initialized = false;

    private SecureStorage() {  }

    public static SecureStorage getInstance() {
        return instance;
    }

    public static void init(Context context) {
        Hawk.init(context).build();
    }

    private String encode(String decoded) {
        // UTF-8 is always supported in Java, so the catch does not run in practice.
        byte[] data = new byte[0];
        try {
            data = decoded.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT appends a line break, so "a" becomes "YQ==\n". Keys match only while put,
        // get, contains and remove all pass through encode.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private String decode(String encoded) {
        byte[] data = Base64.decode(encoded, Base64.DEFAULT);
        String decoded = "";
        try {
            decoded = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    public void put(String key, String value) {
        Hawk.put(encode(key),encode(value));
    }

    public String get(String key, String defaultValue) {
        String encodedKey = encode(key);
        // defaultValue is returned only when Hawk holds null for the encoded key. Otherwise the
        // stored value is decoded.
        if (Hawk.get(encodedKey) == null)
            return defaultValue;

        return decode(Hawk.get(encodedKey).toString());
    }

    public boolean contains(String key) {
        return Hawk.contains(encode(key));
    }

    public void remove(String key) {
        Hawk.delete(encode(key));
    }

}
