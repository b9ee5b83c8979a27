/*
 * Stand-in for Facebook's Android SDK (sign-in), which is not rebuilt here: only the members the app
 * calls. Nobody is signed in unless a test or a try calls AccessToken.setCurrentAccessToken.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager INSTANCIA = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCIA;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
