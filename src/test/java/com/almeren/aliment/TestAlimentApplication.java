/*
 * Replaces AlimentApplication's Fresco setup for tests. SoLoader is put in test mode and Fresco is
 * initialised with native code disabled, so image loading can run on the JVM.
 */
package com.almeren.aliment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: Fresco without its native code, which the JVM can't load.
 */
public class TestAlimentApplication extends AlimentApplication {

    @Override
    protected void initFresco() {
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
