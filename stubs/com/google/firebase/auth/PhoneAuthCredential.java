// Stand-in for com.google.firebase.auth.PhoneAuthCredential (Firebase Auth), only the called members.
package com.google.firebase.auth;

/** A phone credential: the verification id of a sent code and the code the user typed. */
public class PhoneAuthCredential extends AuthCredential {

    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, verificationId);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
