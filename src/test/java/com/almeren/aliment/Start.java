/*
 * Runs one test that boots the app and then keeps launching whatever activity the current one
 * started, stopping when an activity starts none. The last activity's decor view is then drawn
 * into a bitmap and written out. Each activity is built through Robolectric's controller, so it is
 * created, started, resumed and made visible before the chain moves on.
 */
package com.almeren.aliment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.almeren.aliment.domain.api.AlimentApi;
import com.almeren.aliment.stubs.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the manifest's launcher activity, with the database stand-in
 * loaded from its data file (-Daliment.database=...) and the API stand-in on a free local port.
 * The activities it starts are followed, and the screen on top is saved as a PNG
 * (-Daliment.screenshot=..., default target/start.png). Run with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn();
        System.setProperty(AlimentApi.BASE_URL_PROPERTY, api.start());
        // The finally block stops ApiStandIn even when launching or saving throws.
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity top = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            Intent next;
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // launched exactly once.
            while ((next = shadowOf(top).getNextStartedActivity()) != null) {
                top = launch(next);
            }
            File file = new File(System.getProperty("aliment.screenshot", "target/start.png"));
            save(top.getWindow().getDecorView(), file);
            System.out.println("Showing " + top.getClass().getSimpleName() + ", saved " + file.getAbsolutePath());
        } finally {
            api.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Only explicit intents can be followed, because the class is loaded from the intent's
        // component name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Draining the main looper lets posted work run, such as starting the next activity,
        // before the loop asks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(View view, File file) throws Exception {
        // The configured screen is 360 by 640 dp at xhdpi, a scale of 2, which is 720 by 1280
        // pixels; the bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getAbsoluteFile keeps this working for a bare file name, whose getParentFile would be
        // null; with the default path it creates the target folder.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
