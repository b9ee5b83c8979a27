/*
 * Stand-in for Facebook's Android SDK (sign-in), which is not rebuilt here: only the members the app
 * calls. Nobody is signed in unless a test or a try calls AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
