/*
 * Stand-in for Firebase Authentication's FirebaseUser (a sign-in service): the uid follows from the
 * Facebook account, so the same account always signs in as the same user.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseUser {

    private final String facebookId;

    FirebaseUser(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(("facebook:" + facebookId).getBytes()).toString();
    }

    public String getEmail() {
        return facebookId + "@facebook.com";
    }
}
