package com.almeren.aliment.router;

import android.content.Intent;

/**
 * ActivityRouter calls this synchronously with an explicit intent that has no extras yet.
 */
public interface RouterCallback {
    /**
     * This callback will be notified with intent which is ready for the navigation.
     * @param intent which will be ready for the use.
     */
    void onIntentReady(Intent intent);
}
