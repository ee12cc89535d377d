/*
 * Starts an asynchronous email and password sign-in and returns at once. Later, on completion, it
 * reports to the callback once: success with no data, or an error with the exception's localized
 * message. The callback runs on the main thread, as Task listeners do by default.
 */
package com.almeren.aliment.login;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in through Firebase Auth; the task's outcome goes to the callback.
 */
final class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void signIn(String email, String password, final LoginCallback callback) {
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            callback.success();
                        } else {
                            callback.error(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Gives the text shown to the user, in the device language where the exception provides one.
     */
    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }
}
