/*
 * Starts Fresco once per process in onCreate, after the base Application setup, so image views can
 * load before any activity runs.
 */
package com.almeren.aliment;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initialises Fresco before any screen inflates a SimpleDraweeView.
 */
public class AlimentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initFresco();
    }

    /**
     * Protected, so a subclass can replace how Fresco is set up.
     */
    protected void initFresco() {
        Fresco.initialize(this);
    }
}
