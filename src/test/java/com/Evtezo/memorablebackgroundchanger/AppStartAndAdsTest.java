/*
 * Robolectric tests of start-up, the splash screen, app-open and interstitial ads, the custom
 * widgets and the arc shadow drawer. Each test starts with Host.start() and a process-lifecycle
 * reset that keeps only the app-open manager of Host.app(). It ends with a reset that keeps none,
 * so no observer or counter leaks into the next test. Ads appear as AlertDialogs whose message
 * names the ad type and unit, so tests find them through ShadowAlertDialog and close them with the
 * positive button. Time moves on through Host.idle, and job02 shows the hand-off to Home falls
 * between 1900 and 2000 ms.
 */
package com.Evtezo.memorablebackgroundchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Evtezo.memorablebackgroundchanger.ui.activities.FolderActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.HomeActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.SplashActivity;
import com.Evtezo.memorablebackgroundchanger.utils.AppOpenManager;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.CustomSquareFrameLayout;
import com.Evtezo.memorablebackgroundchanger.utils.HeaderTextView;
import com.Evtezo.memorablebackgroundchanger.utils.PulseAnimationHelper;
import com.Evtezo.memorablebackgroundchanger.utils.SimpleFontButton;
import com.Evtezo.memorablebackgroundchanger.utils.SimpleFontTextView;

import app.shadow.ArcShadowDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The app's start, splash, ads, widgets and shadow drawing (jobs 1-4, 26, 27). */
@RunWith(RobolectricTestRunner.class)
public class AppStartAndAdsTest {
    /**
     * assertFont measures this mix of letters, spaces and digits to tell typefaces apart.
     */
    private static final String SAMPLE = "Background Changer 0123";

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Passing Host.app() keeps the manager that belongs to the current application.
        newProcess(Host.app());
    }

    @After
    public void tearDown() throws Exception {
        // Passing null keeps no manager, so every app-open observer is removed after each test.
        newProcess(null);
    }

    @Test
    public void job01_startEmptiesFoldersRegistersAppOpenAdsAndSetsDefaultFont() throws Exception {
        Application app = Host.app();
        // These put one old file in each folder that the start should empty: the cache, the app's
        // DCIM folder and a subfolder of the app's Pictures folder.
        File[] old = {new File(app.getCacheDir(), "a/old.png"),
                new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "old.png"),
                new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "b/old.png")};
        for (File file : old) Host.writePng(Host.photo(4, 4, 0), file);
        // The lifecycle is cleared before onCreate runs again, so the single manager found
        // afterwards must be the one this start registered.
        newProcess(null); // the next start, as Android runs it in a new process
        app.onCreate();
        for (File file : old) assertFalse(file.exists());
        assertEquals(Collections.singletonList(app), new ArrayList<>(appOpenManagers().values()));
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // A platform layout inflated in an app activity checks the default font set at start.
        TextView plain = (TextView) LayoutInflater.from(folder).inflate(android.R.layout.simple_list_item_1, null);
        assertFont("fonts/NimbusSanL-Reg.otf", plain);
    }

    @Test
    public void job02_splashSetsTitleFontsThenOpensHomeAndShowsInterstitial() {
        SplashActivity splash = launchSplash().get();
        assertFont("roboto.ttf", splash.findViewById(R.id.tvSplashTitle));
        assertFont("birthland.otf", splash.findViewById(R.id.tvSplashTitle1));
        // At 1900 ms nothing has started yet and the interstitial is already loaded. 100 ms later
        // Home is started and the splash finishes.
        Host.idle(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(SplashActivity.interstitialHelper.isLoaded());
        Host.idle(100);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertAd("Test interstitial ad " + splash.getString(R.string.add_idntra), latest());
    }

    @Test
    public void job03_appOpenAdOnReturnToForegroundReloadsAfterDismissal() {
        ActivityController<FolderActivity> folder = Robolectric.buildActivity(FolderActivity.class).setup();
        Host.idle(100);
        // This dismisses a dialog that may already be showing, so the ad checked next comes from
        // the return to the foreground.
        closeAnyAd(); // shown at once only when an ad was already loaded
        String name = "Test app open ad " + folder.get().getString(R.string.open_ad_id);
        AlertDialog ad = backgroundAndReturn(folder);
        assertAd(name, ad);
        close(ad);
        Host.idle(100);
        AlertDialog again = backgroundAndReturn(folder);
        // A different dialog after closing shows the ad was reloaded rather than the closed one
        // being shown again.
        assertNotSame(ad, again);
        assertAd(name, again);
        close(again);
        Host.idle(100);
        // No app-open ad over Home.
        folder.pause().stop().destroy();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.idle(100);
        assertSame(again, backgroundAndReturn(home));
    }

    @Test
    public void job04_interstitialLoadsShowsAndShowsAgainAfterDismissal() {
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        Host.idle(100);
        String name = "Test interstitial ad " + folder.getString(R.string.add_idntra);
        folder.showAd();
        AlertDialog ad = latest();
        assertAd(name, ad);
        close(ad);
        Host.idle(100);
        // A second screen gets a new dialog after the first was closed, which shows that dismissal
        // reloads the interstitial.
        FolderActivity other = Robolectric.buildActivity(FolderActivity.class).setup().get();
        other.showAd();
        assertNotSame(ad, latest());
        assertAd(name, latest());
    }

    @Test
    public void offlineAds_interstitialFallsBackToSplashHelperOrNothing() {
        launchSplash();
        // After 2000 ms the splash has shown its interstitial, which becomes the latest dialog.
        Host.idle(2000);
        AlertDialog ad = latest();
        // Closed while offline: the reload after dismissal fails and leaves the manager without an ad.
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        Host.offline();
        close(ad);
        Host.idle(100);
        FolderActivity offline = Robolectric.buildActivity(FolderActivity.class).setup().get();
        Host.idle(100);
        offline.showAd();
        // While offline, showAd shows nothing new, so the latest dialog is still the closed splash
        // ad.
        assertSame(ad, latest());
        // Online again: a new screen starts no second load, so the splash helper's ad shows.
        shadowOf(cm).setActiveNetworkInfo(network);
        FolderActivity online = Robolectric.buildActivity(FolderActivity.class).setup().get();
        Host.idle(100);
        online.showAd();
        // This message is exactly "Test interstitial ad", without the ad unit that job04 sees
        // appended.
        assertAd("Test interstitial ad", latest());
    }

    @Test
    public void adFreeUser_getsNoSplashAppOpenOrInterstitialAds() {
        // commit writes synchronously, so the flag is in place before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putBoolean(AppStatus.KEY_PURCHASED, true).commit();
        ActivityController<SplashActivity> splash = launchSplash();
        Host.idle(2000);
        assertTrue(splash.get().isFinishing());
        // The splash still finishes, but it loads no interstitial and shows no dialog.
        assertFalse(SplashActivity.interstitialHelper.isLoaded());
        assertNull(ShadowDialog.getLatestDialog());
        splash.pause().stop().destroy();
        ActivityController<FolderActivity> folder = Robolectric.buildActivity(FolderActivity.class).setup();
        Host.idle(100);
        // null means no dialog existed at all when the screen came back.
        assertNull(backgroundAndReturn(folder));
        folder.get().showAd();
        Host.idle(100);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void job26_widgetsTakeAppFontsSquareLayoutAndPulse() {
        Context context = Host.app();
        assertFont("fonts/NimbusSanL-Reg.otf", new SimpleFontTextView(context));
        assertFont("fonts/NimbusSanL-Reg.otf", new SimpleFontButton(context));
        // Inflated through ViewPump, whose Calligraphy default font must not replace it.
        HeaderTextView header = Robolectric.buildActivity(FolderActivity.class).setup().get()
                .findViewById(R.id.tvFolderTitle);
        assertFont("roboto.ttf", header);
        CustomSquareFrameLayout square = new CustomSquareFrameLayout(context);
        // With exact specs of 300 wide and 100 high, the layout measures as 300x300, so its height
        // follows its width.
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(300, square.getMeasuredWidth());
        assertEquals(300, square.getMeasuredHeight());
        PulseAnimationHelper pulse = PulseAnimationHelper.getInstance();
        // The helper is a shared singleton, so its flag is reset in case an earlier run left it
        // set.
        pulse.isAnimating = false;
        ShadowChoreographer.setPaused(true);
        pulse.playPulse(header, null);
        // The header must have been scaled above 1.05 while isAnimating still reads true.
        Host.waitFor(() -> header.getScaleX() > 1.05f);
        assertTrue(pulse.isAnimating);
    }

    @Test
    public void job27_shadowsDrawnInBaseColourAlphas() {
        ArcShadowDrawer drawer = new ArcShadowDrawer(Color.BLUE);
        // Bottom: the gradient runs from the raised top (0) to the bottom (100).
        Bitmap bottom = canvasBitmap();
        drawer.drawBottomShadow(new Canvas(bottom), new Matrix(), new RectF(0, 20, 100, 100), 20);
        // With the rect spanning y 20 to 100 and size 20, alpha is 0x14 at y 50 and 0x44 on the
        // last row, y 99. Nothing is painted at y 100 or at x 100, the exclusive right edge.
        assertAlpha(0x14, bottom, 40, 50);
        assertAlpha(0x44, bottom, 40, 99);
        assertAlpha(0, bottom, 40, 100);
        assertAlpha(0, bottom, 100, 60);
        assertEquals(Color.BLUE & 0xFFFFFF, bottom.getPixel(40, 99) & 0xFFFFFF);

        // Corner: wedge of radius 20 around (110.5, 110.5), shadow out to radius 100, top-left quarter;
        // (74, 62) and (101, 98) lie at radius 60 and 15.
        Bitmap corner = canvasBitmap();
        drawer.drawCornerShadow(new Canvas(corner), new Matrix(), new RectF(90.5f, 90.5f, 130.5f, 130.5f), 80, 180, 90);
        // (101, 98) is inside the radius-20 wedge, so it stays unpainted. (146, 158) is outside
        // the top-left quarter.
        assertAlpha(0, corner, 101, 98);
        assertAlpha(0x14, corner, 74, 62);
        assertAlpha(0, corner, 146, 158);
        // The darkest pixel is 0x44, within 2.
        assertEquals(0x44, maxAlpha(corner), 2);

        // Slice (negative sweep): same circle, no wedge, top-right quarter, dark at the rim.
        Bitmap slice = canvasBitmap();
        // The bounds give a circle centred at (110.5, 110.5) with radius 100. Sweeping -90 from 0
        // covers the top-right quarter.
        drawer.drawCornerShadow(new Canvas(slice), new Matrix(), new RectF(10.5f, 10.5f, 210.5f, 210.5f), 80, 0, -90);
        // Alpha grows with distance from the centre: about 0 at radius 15, here (119, 98), and
        // 0x14 at radius 60, here (146, 62). (74, 158) lies outside the sweep.
        assertAlpha(0, slice, 119, 98);
        assertAlpha(0x14, slice, 146, 62);
        assertAlpha(0, slice, 74, 158);
        assertEquals(0x44, maxAlpha(slice), 3);

        // Empty bounds draw nothing.
        Bitmap empty = canvasBitmap();
        // Zero-width and zero-height bounds must leave every pixel transparent.
        drawer.drawCornerShadow(new Canvas(empty), new Matrix(), new RectF(50, 50, 50, 50), 10, 0, -90);
        assertEquals(0, maxAlpha(empty));
    }

    private static ActivityController<SplashActivity> launchSplash() {
        Context context = Host.app();
        // The splash is launched with the app's launcher intent, as a tap on the home screen would
        // send it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** All the app's screens go to the background and the given one comes back; the dialog then latest. */
    private static AlertDialog backgroundAndReturn(ActivityController<?> screen) {
        screen.pause().stop();
        // ProcessLifecycleOwner sends pause and stop only after a delay, so the idle lets the app
        // count as backgrounded before the restart.
        Host.idle(1000);
        screen.restart().resume();
        // The latest dialog may be an older one, so callers compare identity to tell a new ad from
        // an old one.
        return latest();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertAd(String name, AlertDialog ad) {
        assertTrue(ad.isShowing());
        assertEquals(name, shadowOf(ad).getMessage().toString());
    }

    private static void close(AlertDialog ad) {
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void closeAnyAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null) ad.dismiss();
    }

    private static void assertFont(String asset, View view) {
        TextView text = (TextView) view;
        // Fonts are compared by the measured width of SAMPLE at the view's text size, within 0.01,
        // rather than by Typeface identity.
        Paint expected = new Paint();
        expected.setTextSize(text.getTextSize());
        expected.setTypeface(Typeface.createFromAsset(text.getContext().getAssets(), asset));
        assertEquals(asset, expected.measureText(SAMPLE), text.getPaint().measureText(SAMPLE), 0.01f);
    }

    private static Bitmap canvasBitmap() {
        return Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888);
    }

    private static void assertAlpha(int expected, Bitmap bitmap, int x, int y) {
        // The tolerance of 2 allows for rounding in the drawn gradients.
        assertEquals("alpha at " + x + "," + y, expected, Color.alpha(bitmap.getPixel(x, y)), 2);
    }

    private static int maxAlpha(Bitmap bitmap) {
        int max = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) max = Math.max(max, Color.alpha(bitmap.getPixel(x, y)));
        }
        return max;
    }

    /**
     * Android gives each start a new process: the process lifecycle forgets the activities of
     * earlier tests and every app-open manager but keep's.
     */
    private static void newProcess(Application keep) throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        // These private fields are set by reflection to zero started and resumed activities and to
        // mark pause and stop as already sent, as in a fresh process. Renamed fields in the
        // lifecycle library would make field() throw here.
        field(owner.getClass(), "mStartedCounter").set(owner, 0);
        field(owner.getClass(), "mResumedCounter").set(owner, 0);
        field(owner.getClass(), "mPauseSent").set(owner, true);
        field(owner.getClass(), "mStopSent").set(owner, true);
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // CREATED is the state with no activity started.
        registry.setCurrentState(Lifecycle.State.CREATED);
        for (Map.Entry<LifecycleObserver, Object> manager : appOpenManagers().entrySet()) {
            // Observers are removed while iterating the copy that appOpenManagers returns, not the
            // registry's own map.
            if (manager.getValue() != keep) registry.removeObserver(manager.getKey());
        }
    }

    /** The app-open managers observing the process lifecycle, each with its application. */
    @SuppressWarnings("unchecked")
    private static Map<LifecycleObserver, Object> appOpenManagers() throws Exception {
        Map<LifecycleObserver, Object> managers = new HashMap<>();
        // The registry's private observer map is iterated as entries keyed by observer.
        Iterable<Map.Entry<?, ?>> observers = (Iterable<Map.Entry<?, ?>>)
                field(LifecycleRegistry.class, "mObserverMap").get(ProcessLifecycleOwner.get().getLifecycle());
        for (Map.Entry<?, ?> entry : observers) {
            if (entry.getKey() instanceof AppOpenManager) {
                // Each manager is paired with its private application field, so newProcess can
                // keep the current app's manager.
                managers.put((LifecycleObserver) entry.getKey(), field(AppOpenManager.class, "application").get(entry.getKey()));
            }
        }
        return managers;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
