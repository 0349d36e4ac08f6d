// Stand-in for com.facebook.CallbackManager (Facebook SDK), only the called members.
package com.facebook;

import android.content.Intent;

/** Routes activity results to the login callbacks; the stand-in's login needs no activity, so none match. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Creates callback managers. */
    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
