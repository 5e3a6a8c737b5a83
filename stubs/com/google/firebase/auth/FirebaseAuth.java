// Stand-in for Firebase Auth (not served by Maven Central): signs nobody in; every sign-in task fails and
// there is never a current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Task.forException(new FirebaseException("Firebase Auth is not available"));
    }

    public Task<AuthResult> signInAnonymously() {
        return Task.forException(new FirebaseException("Firebase Auth is not available"));
    }
}
