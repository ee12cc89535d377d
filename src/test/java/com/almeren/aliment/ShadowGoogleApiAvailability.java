/*
 * A Robolectric shadow that makes GoogleApiAvailability report the static status. AppTest resets
 * the status to SUCCESS before each test, and a test sets another code to reach the app's
 * Play-services error paths.
 */
package com.almeren.aliment;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device side of Play services: present unless a test sets another status.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static int status = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
