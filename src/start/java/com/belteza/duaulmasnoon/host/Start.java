/*
 * Launches the package's launcher activity under Robolectric with Host's device setup, lets it run
 * for a few seconds and writes a screenshot. It asserts nothing beyond running without an
 * exception, and stop runs in finally so the content server shuts down even when a step fails.
 */
package com.belteza.duaulmasnoon.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as the launcher does, on Robolectric, with the content server running, lets it
 * run for a few seconds and saves what shows as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class Start {

    /**
     * Native graphics mode makes drawing produce real pixels; the qualifiers give a 411 by 731 dp
     * screen at xxhdpi, three pixels per dp, which is 1233 by 2193 pixels.
     */
    @Test
    public void start() throws Exception {
        Host.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException if the launcher class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the activity visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // Three real seconds while the looper keeps pace, with a 10-second cap.
            Host.runUntil(() -> System.currentTimeMillis() > end, 10000);
            // Then moves the looper clock 3 seconds further at once, so posts delayed within that
            // span run without real waiting.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            Host.screenshot(activity, new File("target/start.png"));
            System.out.println("Started " + launcher.getSimpleName() + "; screen saved as target/start.png");
        } finally {
            Host.stop();
        }
    }
}
