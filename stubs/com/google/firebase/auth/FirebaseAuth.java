/*
 * Stand-in for Firebase Authentication (a sign-in service): signing in with a Facebook credential
 * makes that account's user current at once; signOut clears it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential.facebookId);
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
