/*
 * Keeps one static reference to the signed-in User. The getter hands out that same reference, so
 * an edit made through it is seen by every other reader.
 */
package com.melrovan.siaga.util;

import com.melrovan.siaga.model.User;

/**
 * In-memory holder of the signed-in user's document, shared by every screen. Screens edit the
 * held user in place and then save it through UserRepository.
 */
public class UserLocal {

    private static User userModel;

    private UserLocal() {
    }

    /** The held user, or null when nobody is signed in. */
    public static User getUserModel() {
        return userModel;
    }

    public static void setUserModel(User user) {
        // Unlike updateUserModel this accepts null, which empties the holder just as
        // clearUserModel does.
        userModel = user;
    }

    /** Replaces the held user with a newer copy (from an intent, saved state or the backend); null is ignored. */
    public static void updateUserModel(User user) {
        if (user != null) {
            userModel = user;
        }
    }

    public static void clearUserModel() {
        userModel = null;
    }
}
