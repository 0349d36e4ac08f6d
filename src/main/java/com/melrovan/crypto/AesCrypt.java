/*
 * Encrypts and decrypts strings with AES in CBC mode under a key hashed from a password, and
 * exchanges the results as Base64 text. encrypt derives the key with deriveKey, space-pads the
 * message to a multiple of 32 bytes, draws a random IV, runs encryptBytes and encodes the IV
 * followed by the ciphertext. decrypt splits the decoded bytes back into IV and ciphertext, runs
 * decryptBytes and trims the padding. Both directions overwrite the iv field before using it, and
 * logging goes through logBytes and logString.
 */
package com.melrovan.crypto;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCrypt {

    private final String TAG = "AESCrypt";
    private final String cipherTransformation = "AES/CBC/NoPadding";
    private final String charsetName = "UTF-8";
    private final String digestName = "SHA-256";
    /**
     * Each encrypt or decrypt call assigns a new array here before using it, so nothing carries
     * over between calls.
     */
    private byte[] iv;
    private boolean enableLog = false;
    final int ivLength = 16;
    final int keyLength = 32;


    private SecretKeySpec deriveKey(String rawKey)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(digestName);
        byte[] keyBytes;
        // Compute message digest of the key bytes and derive the raw key
        byte[] bytes = rawKey.getBytes(charsetName);
        digest.update(bytes, 0, bytes.length);
        // SHA-256 always gives 32 bytes, so any password yields an AES-256 key. Equal passwords
        // give equal keys, which is what lets decrypt undo encrypt.
        keyBytes = digest.digest();
        logBytes("SHA-256 key ", keyBytes);

        return new SecretKeySpec(keyBytes, "AES");

    }

    public String encrypt(final String password, String message)
            throws GeneralSecurityException {


        try {

            final SecretKeySpec key = deriveKey(password);
            // pad with spaces up to a multiple of 32 bytes (always at least one space)
            int paddingSize = 16 * 2;
            // Counts UTF-8 bytes, which is what the cipher sees: 5 bytes gives diff = 32 - 5 = 27,
            // 40 bytes gives 32 - 8 = 24, and exactly 32 bytes gets 32 more. Spaces are one byte
            // each, so the result is a multiple of 32 and thus of the 16-byte block that NoPadding
            // requires.
            int diff = paddingSize - (message.getBytes(charsetName).length % paddingSize);

            for (int i = 0; i < diff; i++) {
                message += " ";
            }


            // generate IV

            this.iv = new byte[ivLength];
            new SecureRandom().nextBytes(this.iv);


            byte[] plainText = message.getBytes(charsetName);

            byte[] cipherText = encryptBytes(key, this.iv, plainText);


            // The output is the 16 IV bytes followed by the ciphertext. A 32-byte padded message
            // makes 48 bytes, which NO_WRAP encodes as 64 characters on one line.
            byte[] ivCipherText = new byte[this.iv.length + cipherText.length];
            System.arraycopy(this.iv, 0, ivCipherText, 0, this.iv.length);
            System.arraycopy(cipherText, 0, ivCipherText, this.iv.length,
                    cipherText.length);

            final String encodedCipherText = Base64.encodeToString(
                    ivCipherText, Base64.NO_WRAP);
            logString("Base64.NO_WRAP", encodedCipherText);

            return encodedCipherText;

        } catch (UnsupportedEncodingException e) {
            if (enableLog) {
                Log.e(TAG, "UnsupportedEncodingException ", e);
            }
            throw new GeneralSecurityException(e);
        }

    }

    @SuppressLint("GetInstance")
    private byte[] encryptBytes(SecretKeySpec skeySpec, byte[] iv, byte[] message) throws GeneralSecurityException {

        @SuppressLint("GetInstance") final Cipher cipher = Cipher.getInstance(cipherTransformation);
        // doFinal throws IllegalBlockSizeException unless the input is a multiple of 16 bytes,
        // since NoPadding adds none.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        final byte[] cipherText = cipher.doFinal(message);
        logBytes("cipherText", cipherText);
        return cipherText;
    }


    public String decrypt(final String password, final String base64EncodedCipherText) throws GeneralSecurityException {

        try {
            final byte[] decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);

            // Needs at least one byte past the IV; a length that leaves a partial block passes
            // this check and fails later in doFinal.
            if (decodedCipherText.length <= ivLength) {
                throw new GeneralSecurityException("length is to short");
            }


            final byte[] realDecodedCipherText = new byte[decodedCipherText.length - ivLength];


            this.iv = new byte[ivLength];


            for (int i = 0; i < this.iv.length; i++) {
                this.iv[i] = decodedCipherText[i];
            }

            for (int i = 0; i < realDecodedCipherText.length; i++) {
                realDecodedCipherText[i] = decodedCipherText[i + ivLength];
            }


            final SecretKeySpec skeySpec = deriveKey(password);

            logBytes("decodedCipherText", decodedCipherText);
            byte[] bytes = decryptBytes(skeySpec, this.iv, realDecodedCipherText);
            logBytes("decryptedBytes", bytes);
            // NoPadding runs no padding check, so a wrong password still yields bytes. trim()
            // removes the spaces added by encrypt, and also any leading or trailing whitespace or
            // control characters of the original message.
            final String message = (new String(bytes, charsetName)).trim();

            logString("message", message);
            return message;
        } catch (Exception e) {
            if (enableLog) {
                Log.e(TAG, "UnsupportedEncodingException ", e);
            }
            // Every failure, including Base64's IllegalArgumentException and the length check
            // above, reaches the caller wrapped in a new GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
    }

    @SuppressLint("GetInstance")
    private byte[] decryptBytes(SecretKeySpec skeySpec, byte[] iv, byte[] message) throws
            GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        final byte[] decryptedBytes = cipher.doFinal(message);
        logBytes("decryptedBytes", decryptedBytes);

        return decryptedBytes;
    }

    private void logBytes(String msg, byte[] bytes) {
        if (enableLog) {
            Log.e(TAG, msg + "[" + bytes.length + "] [" + toHex(bytes) + "]");
        }
    }

    private void logString(String msg, String string) {
        if (enableLog) {
            Log.e(TAG, msg + "[" + string.length() + "] [" + string + "]");
        }
    }

    private static String toHex(byte[] buf) {
        char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            // Masking with 0xF0 before the unsigned shift discards sign extension: byte 0xFF (-1)
            // gives 0xF0 >>> 4 = 15 and 0x0F = 15, printed as "FF".
            chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
        }
        return new String(chars);
    }
}
