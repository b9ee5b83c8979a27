/*
 * Stand-in for Facebook's Android SDK (sign-in), which is not rebuilt here: only the members the app
 * calls. Nobody is signed in unless a test or a try calls AccessToken.setCurrentAccessToken.
 */
package com.facebook;

public class GraphResponse {
}
