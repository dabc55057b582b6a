/* Stand-in for Firebase Authentication's AuthCredential (a sign-in service): a Facebook account's token. */
package com.google.firebase.auth;

public class AuthCredential {

    final String facebookId;

    AuthCredential(String facebookId) {
        this.facebookId = facebookId;
    }
}
