/*
 * Tests the first-launch flow between AuthActivity and OnboardingActivity. On a fresh install
 * AuthActivity starts onboarding; the test builds OnboardingActivity from that intent and steps
 * the pager through its next, skip and done views. It then hands the result code back to
 * AuthActivity's shadow by hand. A second AuthActivity shows whether the outcome was remembered
 * for the next launch.
 */
package com.almeren.aliment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.auth.AuthActivity;
import com.almeren.aliment.login.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTest {

    /** A fresh install shows onboarding; next and skip reach the last step; done shows login, once. */
    @Test
    public void firstLaunchOnboardingLeadsToLogin() {
        // Not made visible: only the intent this AuthActivity starts is needed.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Intent intent = shadowOf(auth).getNextStartedActivity();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().visible().get();
        assertStep(onboarding, 0, "Velg lunsj");
        // next moves one step, from 0 to 1; skip from step 1 lands on step 2, the last one.
        click(onboarding.next);
        assertStep(onboarding, 1, "Legg i handlekurven");
        click(onboarding.skip);
        assertStep(onboarding, 2, "Betal og spis");
        // On the last step next and skip are GONE and only done shows.
        assertEquals(View.GONE, onboarding.next.getVisibility());
        assertEquals(View.GONE, onboarding.skip.getVisibility());
        assertEquals(View.VISIBLE, onboarding.done.getVisibility());

        click(onboarding.done);
        assertTrue(onboarding.isFinishing());
        // Passes on the code onboarding actually set, so AuthActivity reacts to done itself; it
        // then shows LoginFragment.
        shadowOf(auth).receiveResult(intent, shadowOf(onboarding).getResultCode(), null);
        idle();
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);

        // A new launch starts no activity: the finished onboarding was remembered, and login shows
        // at once.
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
    }

    /** Back out of onboarding closes the app, and onboarding shows again on the next launch. */
    @Test
    public void backOutOfOnboardingClosesAppAndShowsItAgain() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Intent intent = shadowOf(auth).getNextStartedActivity();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        // Leaving by back gives a result that makes AuthActivity finish too, closing the app.
        onboarding.onBackPressed();
        assertTrue(onboarding.isFinishing());
        shadowOf(auth).receiveResult(intent, shadowOf(onboarding).getResultCode(), null);
        assertTrue(auth.isFinishing());

        // Nothing was stored on back, so the next launch starts OnboardingActivity again.
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page on screen (tagged by pager id and position) shows its title and grown icon; its dot is checked. */
    private static void assertStep(OnboardingActivity onboarding, int position, String title) {
        // Lets 300 ms of main looper time pass, so the page change and the icon's growth finish
        // before the alpha is read.
        shadowOf(onboarding.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(position, onboarding.steps.getCurrentItem());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // page is found without going through the adapter.
        View page = onboarding.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_steps + ":" + position).getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_step_title)).getText().toString());
        // Alpha exactly 1 with no tolerance: the growth must have run to its end.
        assertEquals(1f, page.findViewById(R.id.iv_step_icon).getAlpha(), 0f);
        assertTrue(((RadioButton) onboarding.pageIndicators.getChildAt(position)).isChecked());
    }
}
