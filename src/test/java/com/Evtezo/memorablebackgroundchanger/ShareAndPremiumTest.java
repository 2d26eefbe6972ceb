/*
 * Robolectric tests of the share screen and the premium unlock screen, driving real activities
 * through their controllers and checking the intents they start, the dialogs they show and which
 * views are visible. The share() and premium() helpers build each screen the way its callers start
 * it; click, rate, watch and closeRewardedAd then act on it like a user. The FirstFinish shadow,
 * installed on every Activity by @Config, keeps the first result set at finish so result() can
 * read what the caller would receive. Two pieces of state outlive each screen:
 * SplashActivity.interstitialHelper, and the KEY_PURCHASED flag in default preferences. Several
 * tests depend on the order in which these are set, for example loadHelper() before share().
 */
package com.Evtezo.memorablebackgroundchanger;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.Evtezo.memorablebackgroundchanger.ui.activities.HomeActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.PurchasePremiumActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.ShareActivityNew;
import com.Evtezo.memorablebackgroundchanger.ui.activities.SplashActivity;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareAndPremiumTest.FirstFinish.class)
public class ShareAndPremiumTest {
    /**
     * Parallel tables indexed by rating (0 bad, 1 good, 2 excellent); rate(i) reads entry i of
     * each, so every table must keep this order and hold three entries.
     */
    static final int[] RATE = {R.id.bad, R.id.good, R.id.excellent};
    static final int[] ICON = {R.id.badImage, R.id.goodImage, R.id.excellentImage};
    /**
     * ON is the highlighted icon of the picked rating and OFF the plain icon that every other
     * rating must show.
     */
    static final int[] ON = {R.drawable.badsmile1, R.drawable.good1, R.drawable.excellent1};
    static final int[] OFF = {R.drawable.badsmile, R.drawable.good, R.drawable.excellent};
    static final int[] LABEL = {R.id.badText, R.id.goodText, R.id.excellentText};
    /**
     * Label colour of the picked rating; the other two labels are expected in R.color.white.
     */
    static final int[] COLOR = {R.color.box1, R.color.box2, R.color.box3};
    /**
     * TEXT[i] holds the texts of information1, information2 and rateText, in that order, for
     * rating i.
     */
    static final int[][] TEXT = {{R.string.need_help, R.string.feedback, R.string.ask_for_help},
            {R.string.give_suggestions, R.string.feature, R.string.send},
            {R.string.thank_you, R.string.fivestars, R.string.give_five_stars}};
    static final int[] MENU = {R.mipmap.info, R.mipmap.send, R.mipmap.star};
    static final int[] BOX = {R.drawable.box1, R.drawable.box2, R.drawable.box3};

    /** Android delivers the result set when finish() is first called; later setResult calls are lost. */
    @Implements(Activity.class)
    public static class FirstFinish extends ShadowActivity {
        /**
         * Set on the first finish only, so code and data keep the first result even if the
         * activity calls setResult and finish again.
         */
        boolean done;
        int code;
        Intent data;

        @Implementation
        @Override
        protected void finish() {
            if (!done) {
                done = true;
                code = getResultCode();
                data = getResultIntent();
            }
            // Still delegated on every call so the parent shadow records the finish and
            // isFinishing() reports true as the tests expect.
            super.finish();
        }
    }

    @Before
    public void setUp() {
        Host.start();
    }

    // ---- Share screen

    @Test
    public void job24_savedImageShownSharedWithInterstitialAndBanner() throws Exception {
        ShareActivityNew share = share().get();
        ImageView shown = share.findViewById(R.id.imageVieww);
        // The image is set after setup returns, so the test waits for a drawable before reading
        // its pixels.
        Host.waitFor(() -> shown.getDrawable() != null);
        // share() saved a solid red picture, so a red centre shows that the saved file is what is
        // displayed.
        assertEquals(Color.RED, center(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        assertEquals(VISIBLE, share.findViewById(R.id.adView).getVisibility());

        click(share, R.id.share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName() + ".provider", uri.getAuthority());
        // The provider is registered here so that openInputStream can resolve the URI; decoding
        // red proves the URI leads to the saved file.
        Robolectric.setupContentProvider(FileProvider.class);
        assertEquals(Color.RED, center(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri))));
        // Sharing also shows the interstitial, which appears as the latest alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void job24_ratingOpensMailOrStoreAndReturnMarksHelpShown() {
        // The helper must be loaded before the screen is built, because the help-and-moreApps
        // check happens as the screen comes up.
        loadHelper();
        ShareActivityNew share = share().get();
        // The action box stays hidden until a rating is picked.
        assertEquals(GONE, share.findViewById(R.id.rateClick).getVisibility());
        rate(share, 0);
        ShadowActivity.IntentForResult mail = shadowOf(share).getNextStartedActivityForResult();
        assertMail(share, mail, R.string.suggestion_str, R.string.help);
        rate(share, 1);
        mail = shadowOf(share).getNextStartedActivityForResult();
        assertMail(share, mail, R.string.feedback_str, R.string.suggestion);
        rate(share, 2);
        // Excellent opens the store instead of mail; the help panel stays visible until the store
        // returns.
        assertHelp(share, VISIBLE, GONE);

        // Host.answer hands back the pending for-result start and delivers the result to the
        // screen; even RESULT_CANCELED marks help as shown.
        ShadowActivity.IntentForResult store = Host.answer(share, Activity.RESULT_CANCELED, null);
        assertEquals(9999, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + share.getPackageName(),
                store.intent.getDataString());
        assertHelp(share, GONE, VISIBLE);
    }

    @Test
    public void job24_moreAppsDoneAndBack() {
        ShareActivityNew share = share().get();
        click(share, R.id.more_apps);
        Intent more = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=" + share.getString(R.string.moreApp),
                more.getDataString());
        // Done returns to Home with CLEAR_TOP while Share itself is left running, as the next
        // assert shows; only Back finishes it.
        click(share, R.id.fabDone);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(share.isFinishing());
        click(share, R.id.fabBack);
        assertTrue(share.isFinishing());
    }

    @Test
    public void rules_helpAndMoreAppsVisibility() {
        loadHelper();
        // The helper owns one view, so its parent shows which screen currently holds it.
        View helperView = SplashActivity.interstitialHelper.getView();
        ActivityController<ShareActivityNew> c = share();
        // Before any feedback: help shows, moreApps hidden though the helper is loaded.
        assertHelp(c.get(), VISIBLE, GONE);
        assertSame(c.get().findViewById(R.id.moreApps), helperView.getParent());
        click(c.get(), R.id.excellent);
        click(c.get(), R.id.rateClick);
        Host.answer(c.get(), Activity.RESULT_OK, null);
        // Destroying the screen must detach the view; Android refuses to add a view that still has
        // a parent, so the next screen could not attach it.
        c.pause().stop().destroy();
        assertNull(helperView.getParent());

        // Later screens: help stays hidden; moreApps needs the helper loaded before the resume.
        c = share();
        assertHelp(c.get(), GONE, VISIBLE);
        c.pause().stop().destroy();
        // Unloads the shared helper so the next screen starts with nothing loaded.
        SplashActivity.interstitialHelper.reset();
        c = share();
        assertHelp(c.get(), GONE, GONE);
        // Idling alone does not change visibility even once the ad loads; moreApps is checked
        // again only on resume, as the next step shows.
        Host.idle(10);
        assertHelp(c.get(), GONE, GONE);
        c.pause().resume();
        assertHelp(c.get(), GONE, VISIBLE);
        c.pause().stop().destroy();

        // Purchased: no moreApps, no banner.
        prefs().edit().putBoolean(AppStatus.KEY_PURCHASED, true).apply();
        c = share();
        assertHelp(c.get(), GONE, GONE);
        assertEquals(GONE, c.get().findViewById(R.id.adView).getVisibility());
        assertNull(helperView.getParent());
        c.pause().stop().destroy();

        // Offline, not purchased, helper still loaded: moreApps hidden.
        prefs().edit().putBoolean(AppStatus.KEY_PURCHASED, false).apply();
        // The helper stays loaded, so only the missing network can explain the hidden moreApps
        // here.
        Host.offline();
        c = share();
        assertTrue(SplashActivity.interstitialHelper.isLoaded());
        assertHelp(c.get(), GONE, GONE);
    }

    // ---- Premium / unlock screen

    @Test
    public void job25_closeThenWatchAdUnlocks() {
        PurchasePremiumActivity p = premium("Watermark");
        ViewGroup offer = p.findViewById(R.id.premiumViewContainer);
        // The offer's first child holds the billing buttons, which are found by their text.
        View billing = offer.getChildAt(0);
        // With no purchase recorded, Buy neither finishes the screen nor marks the app purchased.
        find(billing, "Buy").performClick();
        assertFalse(p.isFinishing());
        assertFalse(AppStatus.isPurchased(p));
        // Close hides the offer and opens the unlock dialog instead of finishing.
        find(billing, "Close").performClick();
        assertEquals(GONE, offer.getVisibility());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTexts(unlock, R.id.headertext, R.string.remove_watermark, R.id.remove_watermark_msg,
                R.string.remove_watermark_vid_msg);
        unlock.findViewById(R.id.watch_ad).performClick();
        assertFalse(unlock.isShowing());
        // The ad is shown only after the unlock dialog is dismissed; closing it yields "watchAds"
        // tagged with the screen that asked.
        closeRewardedAd();
        assertEquals("watchAds", result(p).getStringExtra("value"));
        assertEquals("Watermark", result(p).getStringExtra("from"));
    }

    @Test
    public void rules_unlockDialogTextsBackAndNoThanks() {
        PurchasePremiumActivity p = premium("Collage");
        find(p.findViewById(R.id.premiumViewContainer), "Close").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Collage, Filter and Sticker share the useart header and differ only in their message.
        assertTexts(d, R.id.headertext, R.string.useart, R.id.remove_watermark_msg, R.string.remove_collage_vid_msg);
        d.findViewById(R.id.no_thanks).performClick();
        assertEquals("noThanks", result(p).getStringExtra("value"));

        p = premium("Filter");
        // The first Back acts like Close: the offer hides and the unlock dialog appears while the
        // screen stays open; the second Back answers "noThanks".
        p.onBackPressed();
        assertEquals(GONE, p.findViewById(R.id.premiumViewContainer).getVisibility());
        assertFalse(p.isFinishing());
        assertTexts(ShadowDialog.getLatestDialog(), R.id.headertext, R.string.useart, R.id.remove_watermark_msg,
                R.string.remove_filter_vid_msg);
        p.onBackPressed();
        assertEquals("noThanks", result(p).getStringExtra("value"));

        p = premium("Sticker");
        p.onBackPressed();
        assertTexts(ShadowDialog.getLatestDialog(), R.id.headertext, R.string.useart, R.id.remove_watermark_msg,
                R.string.remove_sticker_vid_msg);
    }

    @Test
    public void rules_watchStatusDialogs() {
        // Watch while loading: LOADING; Cancel gives "noThanks" and the late ad is not shown.
        PurchasePremiumActivity p = watch(premium("Watermark", false));
        assertStatus(R.string.txt_loading_ad, R.string.cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("noThanks", result(p).getStringExtra("value"));
        // After the load answers, no alert dialog appears, because a cancelled watch does not show
        // the late ad.
        Host.idle(10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Watch while loading: the ad replaces LOADING once loaded.
        p = watch(premium("Watermark", false));
        Dialog loading = ShadowDialog.getLatestDialog();
        Host.idle(10);
        assertFalse(loading.isShowing());
        closeRewardedAd();
        assertEquals("watchAds", result(p).getStringExtra("value"));

        // Offline: a failed load gives INTERNET; its button gives "noThanks".
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Host.offline();
        p = premium("Watermark");
        watch(p);
        assertStatus(R.string.no_network, R.string.ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("noThanks", result(p).getStringExtra("value"));

        // Watch pending when the load fails: FAILED_LOADING.
        p = watch(premium("Watermark", false));
        Host.idle(10);
        assertStatus(R.string.txt_failedloading_ad, R.string.ok);

        // Load failed, network back: FAILED_LOADING.
        p = premium("Watermark");
        shadowOf(cm).setActiveNetworkInfo(network);
        watch(p);
        assertStatus(R.string.txt_failedloading_ad, R.string.ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals("noThanks", result(p).getStringExtra("value"));
    }

    @Test
    public void rules_noDialogModeAndPurchase() {
        PurchasePremiumActivity p = premium("NoDialog");
        // In NoDialog mode no rewarded ad is loaded at all.
        assertNull(ReflectionHelpers.getField(p, "rewardedAd"));
        find(p.findViewById(R.id.premiumViewContainer), "Close").performClick();
        // Close finishes with RESULT_OK but no data, and no unlock dialog is shown.
        assertNull(result(p));
        assertNull(ShadowDialog.getLatestDialog());
        p = premium("NoDialog");
        p.onBackPressed();
        assertNull(result(p));

        // A purchase recorded by the store: "purchase" with "from".
        prefs().edit().putBoolean(AppStatus.KEY_PURCHASED, true).apply();
        p = premium("Watermark");
        find(p.findViewById(R.id.premiumViewContainer), "Buy").performClick();
        assertEquals("purchase", result(p).getStringExtra("value"));
        assertEquals("Watermark", result(p).getStringExtra("from"));
    }

    // ---- helpers

    private static android.content.SharedPreferences prefs() {
        // Default preferences, where the tests set KEY_PURCHASED for the screens to read.
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    /** The splash screen's helper, loaded as the splash leaves it. */
    private static void loadHelper() {
        // Runs the splash through its full lifecycle, since the helper is loaded as the splash
        // leaves.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        Host.idle(10);
        assertTrue(SplashActivity.interstitialHelper.isLoaded());
    }

    /** The share screen as the save flows start it, with a PNG saved under the public Pictures folder. */
    private static ActivityController<ShareActivityNew> share() {
        // The same path on every call, so each share() overwrites the previous picture.
        File png = new File(Environment.getExternalStorageDirectory(), "Pictures/Saved/shared.png");
        try {
            Host.writePng(Host.photo(200, 200, Color.RED), png);
        } catch (java.io.IOException e) {
            // Turns the checked IOException into a test failure so callers need not declare it.
            throw new AssertionError(e);
        }
        // The screen gets both the file path and its file URI, as the save flows pass them.
        Intent in = new Intent(Host.app(), ShareActivityNew.class).putExtra("savedImagePath", png.getPath())
                .putExtra("savedImageUri", Uri.fromFile(png).toString());
        return Robolectric.buildActivity(ShareActivityNew.class, in).setup();
    }

    /** Shown: the rewarded ad's load has answered when the screen is drawn. */
    private static PurchasePremiumActivity premium(String from) {
        return premium(from, true);
    }

    private static PurchasePremiumActivity premium(String from, boolean shown) {
        Intent in = new Intent(Host.app(), PurchasePremiumActivity.class).putExtra("fromActivity", from);
        ActivityController<PurchasePremiumActivity> c = Robolectric.buildActivity(PurchasePremiumActivity.class, in);
        // setup() also makes the activity visible; with shown false the controller stops after
        // resume, leaving the ad load unanswered.
        return (shown ? c.setup() : c.create().start().postCreate(null).resume()).get();
    }

    /** Closes the offer and taps Watch on the unlock dialog. */
    private static PurchasePremiumActivity watch(PurchasePremiumActivity p) {
        find(p.findViewById(R.id.premiumViewContainer), "Close").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        return p;
    }

    private static void closeRewardedAd() {
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);
    }

    /** The result the caller gets: RESULT_OK and its data. */
    private static Intent result(Activity a) {
        // Gives the FirstFinish shadow, because @Config installs it for every Activity.
        FirstFinish s = Shadow.extract(a);
        // Fails if the activity never finished or finished with a code other than RESULT_OK; the
        // data may be null, as in NoDialog mode.
        assertTrue(s.done);
        assertEquals(Activity.RESULT_OK, s.code);
        return s.data;
    }

    /** A tap on a ButterKnife-bound view; its debouncing lets the next tap through after the frame. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle(0);
    }

    private static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // TextView matches are case-insensitive substrings in traversal order, and the first match
        // wins; get(0) throws if no view contains the text.
        return out.get(0);
    }

    private static int center(Bitmap b) {
        // For the 200x200 picture this reads the pixel at (100, 100).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int res(Drawable d) {
        // Resource id the drawable was inflated from, so icons are compared by resource rather
        // than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    private static void assertTexts(Dialog d, int view1, int text1, int view2, int text2) {
        assertEquals(Host.app().getString(text1), ((TextView) d.findViewById(view1)).getText().toString());
        assertEquals(Host.app().getString(text2), ((TextView) d.findViewById(view2)).getText().toString());
    }

    private static void assertStatus(int header, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Status dialogs use header_text, while the unlock dialog uses headertext.
        assertTexts(d, R.id.header_text, header, R.id.no, button);
    }

    private static void assertHelp(Activity share, int help, int moreApps) {
        assertEquals(help, share.findViewById(R.id.lay_helpAndFeedback).getVisibility());
        assertEquals(moreApps, share.findViewById(R.id.moreApps).getVisibility());
    }

    /** Taps rating i; only its icon and label are highlighted, and the panel shows its texts. */
    private static void rate(Activity share, int i) {
        // For example, i = 1 expects good1 on goodImage, badsmile and excellent on the others,
        // box2 on goodText with the other labels white, the texts give_suggestions, feature and
        // send, the send mipmap and the box2 background.
        click(share, RATE[i]);
        for (int j = 0; j < 3; j++) {
            assertEquals(j == i ? ON[j] : OFF[j], res(((ImageView) share.findViewById(ICON[j])).getDrawable()));
            assertEquals(share.getColor(j == i ? COLOR[j] : R.color.white),
                    ((TextView) share.findViewById(LABEL[j])).getCurrentTextColor());
        }
        int[] ids = {R.id.information1, R.id.information2, R.id.rateText};
        for (int j = 0; j < 3; j++) {
            TextView t = share.findViewById(ids[j]);
            assertEquals(VISIBLE, t.getVisibility());
            assertEquals(share.getString(TEXT[i][j]), t.getText().toString());
        }
        assertEquals(MENU[i], res(((ImageView) share.findViewById(R.id.rateimage)).getDrawable()));
        assertEquals(BOX[i], res(share.findViewById(R.id.rateClick).getBackground()));
        // Tapping the box starts mail or the store, which the caller checks next.
        click(share, R.id.rateClick);
    }

    private static void assertMail(Activity share, ShadowActivity.IntentForResult r, int body, int title) {
        assertEquals(9999, r.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        assertEquals(share.getString(title), r.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // The part after mailto: must be exactly the configured address.
        assertEquals(share.getString(R.string.email_string), mail.getData().getSchemeSpecificPart());
        // The subject is the app name followed by a single trailing space.
        assertEquals(share.getString(R.string.app_name) + " ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(body), mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
