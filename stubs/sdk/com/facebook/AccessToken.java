/*
 * Stand-in for Facebook's Android SDK (sign-in), which is not rebuilt here: only the members the app
 * calls. Nobody is signed in unless a test or a try calls AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * A signed-in person's token; it carries the profile that Graph's "me" request answers with.
 */
public final class AccessToken {

    private static AccessToken atual;

    private final JSONObject perfil;

    public AccessToken(JSONObject perfil) {
        this.perfil = perfil;
    }

    public static AccessToken getCurrentAccessToken() {
        return atual;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        atual = token;
    }

    public boolean isExpired() {
        return false;
    }

    JSONObject getPerfil() {
        return perfil;
    }
}
