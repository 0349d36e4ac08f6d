/*
 * Eagerly created singleton that wraps one AesCrypt and turns every encrypt or decrypt failure,
 * including null input, into a null return instead of an exception.
 */
package com.melrovan.crypto;

public class HashUtil {

    private static final HashUtil INSTANCE = new HashUtil();
    AesCrypt aesCrypt;

    public static HashUtil getInstance() {
        return INSTANCE;
    }

    private HashUtil() {
        aesCrypt = new AesCrypt();
    }

    public String encrypt(String key, String data) {
        try {
            return aesCrypt.encrypt(key, data);
        } catch (Exception x) {
            return null;
        }
    }

    public String decrypt(String key, String data) {
        try {
            return aesCrypt.decrypt(key, data);
        } catch (Exception x) {
            return null;
        }
    }
}
