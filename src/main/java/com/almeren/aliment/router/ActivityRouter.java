package com.almeren.aliment.router;

import android.content.Context;
import android.content.Intent;

import com.almeren.aliment.auth.AuthActivity;
import com.almeren.aliment.details.DetailsActivity;
import com.almeren.aliment.main.MainActivity;
import com.almeren.aliment.onboarding.OnboardingActivity;
import com.almeren.aliment.payment.PaymentActivity;
import com.almeren.aliment.profile.ProfileActivity;

/**
 * Builds explicit intents and passes them to a callback instead of returning them. The ARG_
 * constants are extra keys; no method here adds extras, so callers put them on the intent inside
 * onIntentReady before starting it.
 */
public final class ActivityRouter {
    /**
     * Each key's value is its own name. Sender and receiving activity must use the same constant,
     * or the extra reads as missing.
     */
    public static final String ARG_DELIVERY_PLACE_ID = "ARG_DELIVERY_PLACE_ID";
    public static final String ARG_DELIVERY_DAY = "ARG_DELIVERY_DAY";
    public static final String ARG_MEAL_ID = "ARG_MEAL_ID";
    public static final String ARG_MEAL_IMAGE = "ARG_MEAL_IMAGE";
    public static final String ARG_MEAL_NAME = "ARG_MEAL_NAME";
    public static final String ARG_MEAL_PRICE = "ARG_MEAL_PRICE";
    public static final String ARG_DELIVERY_PLACE_NAME = "ARG_DELIVERY_PLACE_NAME";
    public static final String ARG_MEAL_DESCRIPTION = "ARG_MEAL_DESCRIPTION";
    public static final String ARG_WORKPLACE_NAME = "ARG_WORKPLACE_NAME";
    public static final String ARG_MEAL_RESTAURANT = "ARG_MEAL_RESTAURANT";

    /**
     * Provide onboarding activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestOnboardingActivityIntent(Context activityContext, RouterCallback callback) {
        // The callback runs synchronously on the caller's thread, before this method returns.
        Intent intent = new Intent(activityContext, OnboardingActivity.class);
        callback.onIntentReady(intent);
    }

    /**
     * Provide auth activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestAuthActivityIntent(Context activityContext, RouterCallback callback) {
        Intent intent = new Intent(activityContext, AuthActivity.class);
        callback.onIntentReady(intent);
    }

    /**
     * Provide main activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestMainActivityIntent(Context activityContext, RouterCallback callback) {
        Intent intent = new Intent(activityContext, MainActivity.class);
        callback.onIntentReady(intent);
    }

    /**
     * Provide profile activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestProfileActivityIntent(Context activityContext, RouterCallback callback) {
        Intent intent = new Intent(activityContext, ProfileActivity.class);
        callback.onIntentReady(intent);
    }

    /**
     * Provide details activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestMealDetailsActivityIntent(Context activityContext, RouterCallback callback) {
        // Meal and delivery ARG_ extras are not added here; the caller must supply them for the
        // details screen.
        Intent intent = new Intent(activityContext, DetailsActivity.class);
        callback.onIntentReady(intent);
    }

    /**
     * Provide payment activity intent using callback
     * @param activityContext which will be used to request intent, usually activity
     * @param callback to notify with intent when it is ready
     */
    public static void requestPaymentActivityIntent(Context activityContext, RouterCallback callback) {
        // As with details, any payment extras are the caller's job in the callback.
        Intent intent = new Intent(activityContext, PaymentActivity.class);
        callback.onIntentReady(intent);
    }
}
