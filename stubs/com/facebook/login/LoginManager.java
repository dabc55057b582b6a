/*
 * Stand-in for Facebook Login's LoginManager (a sign-in service): a login succeeds at once with the
 * account that Profile.getCurrentProfile() holds, and is cancelled without one; logOut clears it.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(profile.getId())));
        }
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
