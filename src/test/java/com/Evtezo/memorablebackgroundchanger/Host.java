/*
 * Plays the part of Android and the device's other apps for the Robolectric tests, all through
 * static helpers on the shared application. start() must run before each test to reset static
 * state and register the providers; the other helpers then grant permissions, cut the network,
 * install handler apps, answer for-result requests, and follow started activities. idle() and
 * waitFor() advance the main looper, the second also giving background threads real time, and the
 * photo and PNG helpers make the images the tests feed in.
 */
package com.Evtezo.memorablebackgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.Evtezo.memorablebackgroundchanger.ui.activities.SplashActivity;
import com.Evtezo.memorablebackgroundchanger.utils.AppOpenManager;
import com.Evtezo.memorablebackgroundchanger.utils.InterstitialAdManager;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: what Android and the device's other apps (camera, gallery, browser,
 * mail, MediaStore) would do around the app.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        // The application object Robolectric creates for the test; every helper here acts on it.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the manifest's providers as Android would, and the device's MediaStore. Static state
     * that a new process would not have is cleared first: the interstitial singleton, the splash's
     * fallback helper, the app-open flag, FileProvider's roots (naming an earlier test's folders) and
     * ButterKnife's pending-click guard.
     */
    public static void start() {
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "instance", null);
        SplashActivity.interstitialHelper = null;
        AppOpenManager.isShowingAd = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static void grantStorage() {
        // Both storage permissions are granted together, as the app's request 102 asks for both.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void offline() {
        // With no active network info, the app's network check finds no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Installs an app on the device that handles intents like this one. */
    public static void installAppFor(Intent intent) {
        // A handler entry makes intents like this one resolve, so the app finds an app to start;
        // until one is added, resolving such an intent finds nothing.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.device";
        info.activityInfo.name = "com.example.device.Handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or the last start names another class, printing the
        // intent it got.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // The activity is built from the started intent itself, so its data and extras carry over;
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Answers the activity's last request for a result, as the other app would. */
    public static ShadowActivity.IntentForResult answer(Activity activity, int resultCode, Intent data) {
        // Takes the most recent pending for-result request, so one must be pending. The result
        // then reaches the activity's onActivityResult with that request's code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request;
    }

    /**
     * Runs a save as a device below Android Q (API 28) would, with a file standing where the app's
     * Pictures folder goes so that the write fails; returns once the save's progress dialog closes.
     */
    public static void failingSaveBelowQ(Runnable save) throws IOException {
        // A plain file is created under the folder's name, so creating the folder and writing the
        // image into it fail.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Background Changer");
        folder.getParentFile().mkdirs();
        // If anything already exists at that name, the setup could not force a failure, so the
        // test stops.
        if (!folder.createNewFile()) throw new AssertionError(folder + " exists");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed by reflection for the save and restored in finally, with the file
        // deleted, even when the save throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            save.run();
            // The latest dialog after save.run() is taken to be the save's progress dialog.
            Dialog hud = ShadowDialog.getLatestDialog();
            waitFor(() -> !hud.isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            folder.delete();
        }
    }

    public static void idle(long millis) {
        // Runs the main-looper tasks due within the next millis of looper time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets background work and the main thread's answers run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about five seconds of real
        // time in all, so work on background threads can finish and post back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A photo: a coloured square on a plain light background. */
    public static Bitmap photo(int width, int height, int shapeColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Light grey background; an unset shapeColor of 0 leaves the photo plain, with no square.
        canvas.drawColor(Color.rgb(235, 235, 235));
        if (shapeColor != 0) {
            Paint paint = new Paint();
            paint.setColor(shapeColor);
            // The square spans the middle half: for 120x80 it covers x 30 to 90 and y 20 to 60.
            canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, paint);
        }
        return bitmap;
    }

    public static File writePng(Bitmap bitmap, File file) throws IOException {
        // Parent folders are created first, so cache subpaths and crop output paths can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
