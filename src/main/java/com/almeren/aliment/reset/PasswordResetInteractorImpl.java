/*
 * Starts an asynchronous request for a password reset email and returns at once. Later the
 * callback gets onSuccess when the request is accepted, or onError with the exception's localized
 * message.
 */
package com.almeren.aliment.reset;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Asks Firebase Auth to send the reset email; the task's outcome goes to the callback.
 */
final class PasswordResetInteractorImpl implements PasswordResetInteractor {

    @Override
    public void sendPasswordResetEmail(String email, final PasswordResetCallback callback) {
        FirebaseAuth.getInstance()
                .sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Uses the localized text so the error can be shown to the user as it is.
     */
    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }
}
