/*
 * Stand-in for Facebook Login's Profile (a sign-in service): the account that the device's Facebook
 * holds, set by whoever drives the app with setCurrentProfile, as the real SDK offers.
 */
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile currentProfile;
    private final String id;
    private final String firstName;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }
}
