package com.almeren.aliment.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.almeren.aliment.AppTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeviceRegistrationTest extends AppTest {

    @Test
    public void tokenRefreshSignedInRegistersUserAndToken() throws Exception {
        signIn();
        refreshToken();
        waitFor(() -> lastLog().startsWith("deviceRegisteredSuccessfully"));
        // The service must send the current instance ID token for the signed-in uid.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), api.registeredToken(UID));
    }

    @Test
    public void tokenRefreshSignedOutTakesTheErrorPath() {
        refreshToken();
        idle();
        assertTrue(lastLog(), lastLog().contains("no user is signed in"));
        assertNull(api.registeredToken(UID));
    }

    /** The SDK's start: the service the manifest names for the token-refresh event. */
    private static void refreshToken() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        // The test fails here if the manifest stops routing this action to the service.
        assertEquals(MyFirebaseInstanceIdService.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIdService.class, intent).create().startCommand(0, 1);
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MyFirebaseInstanceIdService.TAG);
        // An empty string is returned when nothing is logged, so the checks fail rather than
        // throw.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}
