/*
 * Drives HomeActivity through its buttons, permission prompts, activity results, ads and exit
 * dialog, with Host standing in for Android and the device's other apps. Each test starts from
 * Host.start() and builds the activity through startHome(), which fills the shared controller and
 * home fields that every helper reads. A typical step clicks a view, idles the main looper, drains
 * the started intents with started(), and answers them through answerPermission or Host.answer.
 * Premium state lives in default SharedPreferences, so setPremium() must run before startHome() or
 * before the result that rereads it.
 */
package com.Evtezo.memorablebackgroundchanger;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.memorablebackgroundchanger.ui.activities.FolderActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.HomeActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.PreviewActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.PurchasePremiumActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.ShareActivityNew;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Kept so tests can drive the lifecycle later, as job10 does with pause and resume, and
     * replaced each time startHome() runs.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        Host.start();
    }

    private HomeActivity startHome() {
        // setup() takes the activity through create, start and resume; the 10 ms idle then runs
        // whatever it posted to the main looper.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Host.idle(10);
        return home;
    }

    private void click(int id) {
        // The 10 ms idle lets handlers the click posts run before the test checks the result.
        home.findViewById(id).performClick();
        Host.idle(10);
    }

    /** The activity started last (null if none), forgetting all started so far. */
    private Intent started() {
        Intent last = null;
        // Only the first intent drained is kept, but every queued one is consumed, so a later
        // started() or assertNull(started()) sees only intents started after this call.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (last == null) last = next;
        }
        return last;
    }

    private String label() {
        return ((TextView) home.findViewById(R.id.tvGoPremium)).getText().toString();
    }

    private static void setPremium() {
        // commit() writes synchronously, so an activity created or resumed next reads the
        // purchased flag.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putBoolean(AppStatus.KEY_PURCHASED, true).commit();
    }

    private static UnifiedNativeAdView adIn(View layout) {
        // Requires exactly one child, a native ad view whose headline shows the test ad text and
        // is registered as its headline view, with an ad bound. Returning the view lets tests
        // compare identity to tell a reused ad from a newly loaded one.
        ViewGroup group = (ViewGroup) layout;
        assertEquals(1, group.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) group.getChildAt(0);
        assertEquals("Test ad " + Host.app().getString(R.string.nativeadd),
                ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertSame(ad.getHeadlineView(), ad.findViewById(R.id.ad_headline));
        assertNotNull(ad.getNativeAd());
        return ad;
    }

    /** Answers the pending permission request (asserting its code) as the system's dialog would. */
    private void answerPermission(int code, int result) {
        // The request code is checked first; the permission dialog shows up as a started intent
        // with the request-permissions action, which is drained here.
        assertEquals(code, shadowOf(home).getLastRequestedPermission().requestCode);
        Intent request = started();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The result copies the request intent so the permission names travel with it, plus one
        // result code, which the activity then receives as its permission callback.
        shadowOf(home).receiveResult(request, RESULT_OK, new Intent(request)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        Host.idle(10);
    }

    @Test
    public void job05_cameraAsksPermissionsThenOpensPreviewWithPhoto() throws Exception {
        // Without an app that handles image capture, there would be no camera to start.
        Host.installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        startHome();
        click(R.id.btnCamera);
        // Permissions are asked in two steps: request 101 is answered once read access is granted,
        // then request 102 after both storage permissions are granted.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermission(101, PERMISSION_GRANTED);
        Host.grantStorage();
        answerPermission(102, PERMISSION_GRANTED);

        // The capture intent must carry an output content uri from the app's own provider, whose
        // authority is the package name plus ".provider".
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        assertEquals(home.getPackageName() + ".provider", output.getAuthority());
        // Acts as the camera app: writes a 120x80 photo into the output uri before answering.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            Host.photo(120, 80, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The answer carries no data, so the activity has to use its own output uri; request code
        // 1002 belongs to the camera.
        assertEquals(1002, Host.answer(home, RESULT_OK, null).requestCode);
        PreviewActivity preview = Host.follow(home, PreviewActivity.class);
        assertEquals(output, preview.getIntent().getData());
        ImageView shown = preview.findViewById(R.id.drawingImageView);
        // The preview decodes the image off the main thread, so the check polls until a drawable
        // appears and then expects the photo's width of 120.
        Host.waitFor(() -> shown.getDrawable() != null);
        assertEquals(120, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void job05_deniedPermissionShowsSnackbar() {
        startHome();
        click(R.id.btnCamera);
        // Denying the first request (101) shows a snackbar and starts nothing, not even the second
        // request.
        answerPermission(101, PERMISSION_DENIED);
        TextView text = home.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(home.getString(R.string.give_permission_access), text.getText().toString());
        assertNull(started());
    }

    @Test
    public void job06_galleryPickOpensPreviewAndCancelDoesNothing() {
        Host.grantStorage();
        startHome();
        click(R.id.btnGallery);
        Intent pick = started();
        // The gallery goes through a chooser that wraps an image pick intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Intent inner = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("image/*", inner.getType());
        // A cancelled pick (request 1001) must start nothing.
        assertEquals(1001, Host.answer(home, RESULT_CANCELED, null).requestCode);
        assertNull(started());

        click(R.id.btnGallery);
        // Drains the second chooser so only the preview start remains afterwards.
        started();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Host.answer(home, RESULT_OK, new Intent().setData(picked));
        Intent preview = started();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picked, preview.getData());
    }

    private Uri save(String name) throws Exception {
        // Inserts a row in the device MediaStore under the app's Pictures folder, then writes a
        // 60x60 red PNG into it; the order of calls fixes which image is older.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Background Changer");
        ContentResolver resolver = Host.app().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Host.photo(60, 60, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private static String pathOf(Uri uri) {
        // Reads the file path column of the row; the share screen is expected to get the same
        // path.
        try (Cursor c = Host.app().getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void job07_myCreationsListsSavedImagesNewestFirst() throws Exception {
        Host.grantStorage();
        Uri older = save("first");
        Uri newer = save("second");
        startHome();
        click(R.id.btnMyCreation);
        // The slide-in animation and a progress dialog come before FolderActivity starts.
        assertEquals(R.anim.slide_in_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        FolderActivity folder = Host.follow(home, FolderActivity.class);
        // 100 ms lets the folder's listing load before the list is checked.
        Host.idle(100);
        RecyclerView rv = folder.findViewById(R.id.rvCreations);
        assertEquals(View.GONE, folder.findViewById(R.id.tvNoCreations).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Newest first: the image saved second sits at position 0.
        Uri[] expected = {newer, older};
        for (int i = 0; i < 2; i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            item.performClick();
            // Each tap opens ShareActivityNew with that image's uri as a string and its file path.
            Intent share = shadowOf(folder).getNextStartedActivity();
            assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
            assertEquals(expected[i].toString(), share.getStringExtra("savedImageUri"));
            assertEquals(pathOf(expected[i]), share.getStringExtra("savedImagePath"));
        }
    }

    @Test
    public void job07_myCreationsEmptyShowsNoCreations() {
        Host.grantStorage();
        startHome();
        click(R.id.btnMyCreation);
        FolderActivity folder = Host.follow(home, FolderActivity.class);
        // With no saved images the empty text shows and the list has no items.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.tvNoCreations).getVisibility());
        assertEquals(0, ((RecyclerView) folder.findViewById(R.id.rvCreations)).getAdapter().getItemCount());
    }

    @Test
    public void job08_goPremiumThenPurchasedHidesAdAndRelabels() {
        startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
        click(R.id.tvGoPremium);
        // Peek leaves the request queued so Host.answer can take it below.
        ShadowActivity.IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("NoDialog", request.intent.getStringExtra("fromActivity"));
        // The purchased flag is set before the result arrives, so the result handler sees it and
        // both relabels the button and hides the ad.
        setPremium();
        assertEquals(1923, Host.answer(home, RESULT_OK, null).requestCode);
        assertEquals(home.getString(R.string.managePurchase), label());
        assertEquals(View.GONE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
    }

    @Test
    public void job09_privacyPolicyOpensBrowserOnlyWhenOneExists() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Host.app().getString(R.string.privacyUrl)));
        startHome();
        click(R.id.tvPrivacyPolicy);
        // With no app that can view the privacy link, the click starts nothing.
        assertNull(started());
        Host.installAppFor(view);
        click(R.id.tvPrivacyPolicy);
        // Once a browser is installed, the same click opens the privacy url.
        Intent opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(view.getData(), opened.getData());
    }

    @Test
    public void job10_nativeAdShownForFreeUsersOnlyOnline() {
        startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
        UnifiedNativeAdView first = adIn(home.findViewById(R.id.adlayoutt));
        // Pausing and resuming loads a new ad, so a different view fills the container.
        controller.pause().resume();
        Host.idle(10);
        assertNotSame(first, adIn(home.findViewById(R.id.adlayoutt)));

        // Going offline before a new startHome() hides the ad block.
        Host.offline();
        startHome();
        assertEquals(View.GONE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
    }

    @Test
    public void job10_premiumUserGetsNoAd() {
        setPremium();
        startHome();
        assertEquals(View.GONE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
        // A premium user gets an empty ad container, not just a hidden one, and the managePurchase
        // label.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adlayoutt)).getChildCount());
        assertEquals(home.getString(R.string.managePurchase), label());
    }

    private Dialog back() {
        // The 10 ms idle lets the dialog show before the latest dialog is read.
        home.onBackPressed();
        Host.idle(10);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void job11_exitDialogYesExitsAfter200ms() {
        startHome();
        Dialog dialog = back();
        assertTrue(dialog.isShowing());
        View adLayout = dialog.findViewById(R.id.adlayout);
        // The exit dialog has its own ad container, filled with one loaded ad.
        adIn(adLayout);
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        // Pressing yes dismisses the dialog and empties its ad container at once.
        assertEquals(0, ((ViewGroup) adLayout).getChildCount());
        // Finishing is delayed: not yet at 190 ms, done by 210 ms, so the delay is about 200 ms.
        Host.idle(190);
        assertFalse(home.isFinishing());
        Host.idle(20);
        assertTrue(home.isFinishing());
    }

    @Test
    public void job11_exitDialogCancelClosesAndIsReused() {
        startHome();
        Dialog dialog = back();
        View adLayout = dialog.findViewById(R.id.adlayout);
        UnifiedNativeAdView ad = adIn(adLayout);
        // A second back press while the dialog shows returns the same dialog and keeps the same
        // ad.
        assertSame(dialog, back());
        assertTrue(dialog.isShowing());
        assertSame(ad, adIn(adLayout));

        dialog.findViewById(R.id.cancel).performClick();
        // 300 ms covers any delayed work after cancel; the activity must not finish.
        Host.idle(300);
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ViewGroup) adLayout).getChildCount());
        assertFalse(home.isFinishing());

        assertSame(dialog, back());
        assertTrue(dialog.isShowing());
        // Reopening reuses the dialog but loads a new ad into it.
        assertNotSame(ad, adIn(adLayout));
    }

    @Test
    public void homeResultRoutingIgnoresOtherResults() {
        Host.grantStorage();
        Host.installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        startHome();
        // Two requests are started for result; Host.answer takes the most recent first, so the
        // camera's 1002 comes back before the gallery's 1001.
        click(R.id.btnGallery);
        click(R.id.btnCamera);
        started();
        // A cancelled camera, a gallery OK with no data and the unknown request code 1003 must all
        // start nothing.
        assertEquals(1002, Host.answer(home, RESULT_CANCELED, null).requestCode);
        assertEquals(1001, Host.answer(home, RESULT_OK, null).requestCode);
        home.onActivityResult(1003, RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        assertNull(started());

        click(R.id.tvGoPremium);
        // An OK from the purchase screen without the purchased flag leaves the go-premium label
        // and the ad.
        Host.answer(home, RESULT_OK, null);
        assertEquals(home.getString(R.string.go_premium), label());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rLayoutNativeAd).getVisibility());
    }
}
