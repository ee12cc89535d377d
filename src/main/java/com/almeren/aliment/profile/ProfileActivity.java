/*
 * Screen with an Up arrow. On first creation it puts the profile fragment into its container, and
 * it turns the fragment's logout event into a finished result.
 */
package com.almeren.aliment.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.almeren.aliment.R;

/**
 * Hosts ProfileFragment. A logout finishes it with RESULT_OK, which the caller takes as the signal
 * to open the auth screen; Up and Back just close it.
 */
public final class ProfileActivity extends AppCompatActivity implements ProfileFragment.LogoutListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up is handled in onOptionsItemSelected as a plain finish, not as navigation to a
            // parent.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // Tagged with ProfileFragment.TAG so the fragment can be found by that tag later.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ProfileFragment(), ProfileFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLogoutButtonPressed() {
        // Set before finish so the caller receives RESULT_OK; other ways out leave the default
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
