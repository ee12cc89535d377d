/*
 * Base class for Robolectric app tests. Before each test it resets Firebase database and auth,
 * marks Play services as available, starts an ApiStandIn and points AlimentApi's base URL property
 * at it; after each test it stops that server. Subclasses drive the UI with the static helpers,
 * each of which drains the main looper so queued work finishes before the next assertion.
 */
package com.almeren.aliment;

import android.os.Looper;
import android.view.View;

import com.almeren.aliment.domain.api.AlimentApi;
import com.almeren.aliment.stubs.ApiStandIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the default data file, signed out, with Play services present and the API
 * stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * signIn uses EMAIL and PASSWORD, and the tests expect the resulting Firebase user's uid to
     * equal UID.
     */
    protected static final String UID = "uid-anna";
    protected static final String EMAIL = "anna@example.com";
    protected static final String PASSWORD = "lunsj2024";

    protected ApiStandIn api;

    @Before
    public void startStandIns() throws Exception {
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
        api = new ApiStandIn();
        // Set before any activity is built, because DeviceRegistrationInteractorImpl reads this
        // property in its constructor.
        System.setProperty(AlimentApi.BASE_URL_PROPERTY, api.start());
    }

    @After
    public void stopStandIns() {
        api.stop();
    }

    protected static void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD);
        idle();
    }

    /**
     * What the database stand-in holds at the path now (null where nothing is).
     */
    protected static Object valueAt(String path) {
        return FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from another thread.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. Each round sleeps 20 ms so other threads can post their answers,
        // then idles the looper to run what they posted.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which also ends the loop.
                fail("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
