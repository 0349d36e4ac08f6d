// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Auth), only the called members.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Phone number verification. No SMS leaves the stand-in: each request gets a verification id and a
 * 6-digit code that it keeps, so that a run or test can read it ({@link #getLastSmsCode()}).
 */
public class PhoneAuthProvider {

    public static final String PROVIDER_ID = "phone";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code}. */
    private static final Map<String, String[]> SENT = new HashMap<>();
    private static String lastSmsCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Sends (keeps) a new code for an E.164 number and reports the verification id to onCodeSent
     * through the executor; a malformed number goes to onVerificationFailed as Firebase reports it.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
            OnVerificationStateChangedCallbacks callbacks) {
        // The timeout and unit are ignored: nothing is auto-retrieved, so onVerificationCompleted
        // is never called and no auto-retrieval timeout is reported, as Firebase would report it.
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            FirebaseException e = new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect. Please enter the phone number in a format"
                            + " that can be parsed into E.164 format. [ Invalid format. ]");
            executor.execute(() -> callbacks.onVerificationFailed(e));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (SENT) {
            // A kept code stays valid until it is redeemed, with no expiry, whereas Firebase's
            // codes expire.
            SENT.put(verificationId, new String[] {phoneNumber, code});
            lastSmsCode = code;
        }
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Stand-in only: the code of the latest verification request, as the SMS would carry it. */
    public static String getLastSmsCode() {
        synchronized (SENT) {
            return lastSmsCode;
        }
    }

    /** Returns the verified phone number and forgets the code, or throws as Firebase does for a wrong one. */
    static String redeem(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        synchronized (SENT) {
            String[] sent = SENT.get(credential.token);
            if (sent == null) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                        "The verification ID used to create the phone auth credential is invalid.");
            }
            if (!sent[1].equals(credential.getSmsCode())) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                        "The sms verification code used to create the phone auth credential is invalid. Please resend"
                                + " the verification code sms and be sure use the verification code provided by the user.");
            }
            SENT.remove(credential.token);
            return sent[0];
        }
    }

    /** Receives the outcome of {@link #verifyPhoneNumber}. */
    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Token for resending a code; the stand-in does not use it. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
