/* Stand-in for Firebase Authentication's FacebookAuthProvider (a sign-in service). */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
