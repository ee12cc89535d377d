// Stand-in for the Firebase Auth SDK (no Firebase artifact is served): a plain sign-in service.
// Accounts live in the database stand-in's tree under accounts/<uid> {email, password}, so the
// data file seeds them and a created account is added there; the app never reads that node.
// Results and auth state changes reach the app on the main thread, as with the SDK.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {

    private static final String ACCOUNTS = "accounts";
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    /**
     * Issued ID token to its uid.
     */
    private final Map<String, String> tokens = new HashMap<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (isBlank(email) || isBlank(password)) {
            return failed("E-mail and password must not be empty.");
        }
        if (password.length() < 6) {
            return failed("The password must have at least 6 characters.");
        }
        if (findAccount(email) != null) {
            return failed("This e-mail address is already used by another account.");
        }
        String uid = newUid();
        Map<String, String> account = new HashMap<>();
        account.put("email", email.trim());
        account.put("password", password);
        accounts().child(uid).setValue(account);
        // Creating an account signs it in, as with the SDK.
        return signedIn(uid);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (isBlank(email) || isBlank(password)) {
            return failed("E-mail and password must not be empty.");
        }
        DataSnapshot account = findAccount(email);
        if (account == null) {
            return failed("There is no account with this e-mail address.");
        }
        if (!password.equals(account.child("password").getValue(String.class))) {
            return failed("The password is wrong.");
        }
        return signedIn(account.getKey());
    }

    /**
     * Sends nothing: succeeds for a known e-mail address.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (isBlank(email)) {
            source.setException(new Exception("The e-mail address must not be empty."));
        } else if (findAccount(email) == null) {
            source.setException(new Exception("There is no account with this e-mail address."));
        } else {
            source.setResult(null);
        }
        return source.getTask();
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /**
     * The listener is called on the main thread with the current state, and again on each change
     * while it stays added.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        notifyListener(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /**
     * Stand-in only (for tests): signs out without telling anyone, drops the listeners and the
     * issued tokens.
     */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.currentUser = null;
            INSTANCE.listeners.clear();
            INSTANCE.tokens.clear();
        }
    }

    /**
     * Stand-in only (for the API stand-in, as a server would check a token): the uid the ID token
     * was issued to, or null for an unknown token.
     */
    public static String verifyIdToken(String token) {
        synchronized (INSTANCE) {
            return token == null ? null : INSTANCE.tokens.get(token);
        }
    }

    static String issueToken(String uid) {
        String token = "stand-in-id-token." + uid + "." + randomString(24);
        synchronized (INSTANCE) {
            INSTANCE.tokens.put(token, uid);
        }
        return token;
    }

    //region Utilities:

    private Task<AuthResult> signedIn(String uid) {
        final FirebaseUser user = new FirebaseUser(uid);
        setCurrentUser(user);
        // The task is already complete, and the current user already set, when it returns. The
        // SDK's sign-in tasks instead finish later. Listener calls are still posted to the main
        // looper.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return source.getTask();
    }

    private void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> toNotify;
        synchronized (this) {
            boolean changed = currentUser == null
                    ? user != null
                    : user == null || !currentUser.getUid().equals(user.getUid());
            currentUser = user;
            if (!changed) {
                return;
            }
            toNotify = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toNotify) {
            notifyListener(listener);
        }
    }

    private void notifyListener(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean added;
                synchronized (FirebaseAuth.this) {
                    added = listeners.contains(listener);
                }
                if (added) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    private static DatabaseReference accounts() {
        return FirebaseDatabase.getInstance().getReference(ACCOUNTS);
    }

    /**
     * E-mail addresses compare without case and surrounding blanks.
     */
    private static DataSnapshot findAccount(String email) {
        // The database stand-in's get() is complete when it returns.
        DataSnapshot all = accounts().get().getResult();
        for (DataSnapshot account : all.getChildren()) {
            String accountEmail = account.child("email").getValue(String.class);
            if (accountEmail != null && accountEmail.trim().equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    /**
     * Failures carry a plain Exception with a message. The SDK fails with FirebaseAuthException
     * subclasses such as FirebaseAuthInvalidUserException, so code that checks the exception type
     * finds none of them here.
     */
    private static <T> Task<T> failed(String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new Exception(message));
        return source.getTask();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String newUid() {
        return randomString(28);
    }

    private static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return builder.toString();
    }

    //endregion
}
