/* Stand-in for Firebase Authentication's AuthResult (a sign-in service). */
package com.google.firebase.auth;

public interface AuthResult {
}
