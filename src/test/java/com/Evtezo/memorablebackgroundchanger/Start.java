/*
 * Robolectric run that follows the launch path: launcher intent to splash, splash to the next
 * started activity, with each built from the class named in its intent by component(). It then
 * renders that activity's decor view into a bitmap sized to the laid-out root and saves it as a
 * PNG.
 */
package com.Evtezo.memorablebackgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (not a test): plays Android's part under Robolectric. MyApplication is created from the
 * manifest, the manifest's providers are set up as Android would, SplashActivity is launched as the
 * launcher does, and after the splash's 2000 ms the screen then showing is written to
 * target/start-screen.png. Run: mvn -B -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Robolectric does not start manifest providers by itself, so this lifecycle initializer
        // is set up by hand before any activity exists.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(component(launch), launch).setup().get();
        // Advances the main looper past the splash delay, so its delayed start of the next screen
        // runs.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Null if the splash started nothing, which makes component() throw a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(component(next), next).setup().get();
        // Gives the new screen time for posted layout and loading work before it is drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = screen.getWindow().getDecorView().getRootView();
        // With the w360dp-h640dp-xhdpi qualifiers (2 px per dp) the root is laid out at about
        // 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getName() + " " + png);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> component(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a class that is not on the test classpath throws
        // ClassNotFoundException.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
