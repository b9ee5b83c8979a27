/*
 * Stand-in for Facebook's Android SDK (sign-in), which is not rebuilt here: only the members the app
 * calls. Nobody is signed in unless a test or a try calls AccessToken.setCurrentAccessToken.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * A tap reports success when someone is signed in, else an error.
 */
public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Entrar com Facebook");
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    callback.onSuccess(new LoginResult());
                } else {
                    callback.onError(new FacebookException("Nobody is signed in"));
                }
            }
        });
    }
}
