// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth), only the called members.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in without a server: accounts live in memory for the life of the process. E-mail accounts
 * sign in with their password; phone numbers with the code kept by {@link PhoneAuthProvider};
 * Google and Facebook tokens sign in (or create) the account of the token's e-mail. Failures are
 * the exceptions Firebase gives; results come through Tasks on the main looper.
 */
public class FirebaseAuth {

    private static final String NO_USER = "There is no user record corresponding to this identifier. "
            + "The user may have been deleted.";
    private static FirebaseAuth instance;
    /** The app whose process the instance belongs to: a new app (process) starts with a new instance. */
    private static FirebaseApp app;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Accounts and the signed-in user live only in this object's memory, unlike Firebase, which
     * keeps accounts on its servers and restores the signed-in user after a restart.
     */
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<IdTokenListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> resetEmails = new ArrayList<>();
    private FirebaseUser currentUser;
    /** Stand-in only: while set, a new id token cannot be had, as without a connection. */
    volatile boolean offline;

    private FirebaseAuth() {
    }

    /** Needs the default FirebaseApp, as Firebase does. */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.uid;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        try {
            // A null or empty e-mail or password yields a failed task here; Firebase throws
            // IllegalArgumentException at once for an empty one.
            checkEmail(email);
            if (password == null || password.length() < 6) {
                throw new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]");
            }
            if (findByEmail(email) != null) {
                throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            }
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = newAccount("password");
        user.email = email.toLowerCase(Locale.ROOT);
        passwords.put(user.uid, password);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try {
            checkEmail(email);
            FirebaseUser user = findByEmail(email);
            if (user == null) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", NO_USER);
            }
            if (password == null || !password.equals(passwords.get(user.uid))) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            return signIn(user);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /** Phone credentials must carry the kept code; Google and Facebook tokens name the account by e-mail. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            FirebaseUser user = null;
            if (credential instanceof PhoneAuthCredential) {
                String phone = PhoneAuthProvider.redeem((PhoneAuthCredential) credential);
                for (FirebaseUser account : accounts) {
                    if (phone.equals(account.phoneNumber)) {
                        user = account;
                    }
                }
                if (user == null) {
                    user = newAccount(PhoneAuthProvider.PROVIDER_ID);
                    user.phoneNumber = phone;
                }
                return signIn(user);
            }
            // The claims are read without checking signature, issuer, audience or expiry, all of
            // which Firebase verifies before signing in.
            JSONObject claims = claims(credential.token);
            if (claims == null) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed or has expired.");
            }
            String email = claims.optString("email", null);
            // The account is matched by e-mail only, whereas Firebase matches a provider's user by
            // its id, so here a token without an e-mail makes a new account on each sign-in.
            user = email == null ? null : findByEmail(email);
            if (user == null) {
                user = newAccount(credential.provider);
                user.email = email == null ? null : email.toLowerCase(Locale.ROOT);
            } else if (!user.providers.contains(credential.provider)) {
                user.providers.add(credential.provider);
            }
            if (user.displayName == null) {
                user.displayName = claims.optString("name", null);
            }
            if (user.photoUrl == null) {
                user.photoUrl = claims.optString("picture", null);
            }
            return signIn(user);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    /** Fails for an unknown address as Firebase does; otherwise the mail counts as sent (see {@link #getSentPasswordResetEmails()}). */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        try {
            checkEmail(email);
            if (findByEmail(email) == null) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", NO_USER);
            }
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        resetEmails.add(email.toLowerCase(Locale.ROOT));
        return Tasks.forResult(null);
    }

    /** Stand-in only: takes the connection away (true) or gives it back. */
    public void setOffline(boolean offline) {
        // Only id token refresh heeds this flag; sign-ins and reset mails still succeed while
        // offline, where Firebase would fail them with a FirebaseNetworkException.
        this.offline = offline;
    }

    /** Stand-in only: the addresses to which a password reset mail went, oldest first. */
    public synchronized List<String> getSentPasswordResetEmails() {
        return new ArrayList<>(resetEmails);
    }

    /** The listener hears the current state at once (on the main looper), then each sign-in, sign-out and new token. */
    public void addIdTokenListener(IdTokenListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeIdTokenListener(IdTokenListener listener) {
        listeners.remove(listener);
    }

    void tokenChanged(FirebaseUser user) {
        if (user == getCurrentUser()) {
            notifyListeners();
        }
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        user.mintToken();
        notifyListeners();
        // The task is already complete when returned, while Firebase's completes after a server
        // round trip.
        return Tasks.forResult(() -> user);
    }

    private FirebaseUser newAccount(String provider) {
        StringBuilder uid = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        while (uid.length() < 28) {
            uid.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        FirebaseUser user = new FirebaseUser(uid.toString());
        user.providers.add(provider);
        accounts.add(user);
        return user;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : accounts) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private static void checkEmail(String email) throws FirebaseAuthInvalidCredentialsException {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    /** Reads the claims (the middle part) of a token shaped like a JWT; null when it is not one. */
    private static JSONObject claims(String token) {
        try {
            String[] parts = token.split("\\.");
            return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private void notifyListeners() {
        for (IdTokenListener listener : listeners) {
            post(listener);
        }
    }

    private void post(IdTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onIdTokenChanged(this);
            }
        });
    }

    /** Hears changes of the signed-in user and of its id token. */
    public interface IdTokenListener {

        void onIdTokenChanged(FirebaseAuth auth);
    }
}
