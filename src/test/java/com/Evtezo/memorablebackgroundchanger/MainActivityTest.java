/*
 * Drives MainActivity, the editing screen, as PreviewActivity opens it, with a 300x300 cut-out PNG
 * whose middle square is red and whose border is transparent. Tests pick catalog, colour and photo
 * backgrounds, move, scale and rotate the cut-out with synthetic touch events, switch panels,
 * unlock the watermark and save. Touches are built by ev() and sent through the activity's
 * dispatchTouchEvent, so they reach the views as real taps would. Photo backgrounds go through the
 * crop screen, which assertCropShown completes and whose result Host.answer delivers. The last
 * tests check the gesture detector and angle helper directly with worked numbers.
 */
package com.Evtezo.memorablebackgroundchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.memorablebackgroundchanger.ui.activities.MainActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.PurchasePremiumActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.ShareActivityNew;
import com.Evtezo.memorablebackgroundchanger.utils.AngleUtils;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.MultiTouchDetector;
import com.app.colorpickerlibrary.ColorWheelView;
import com.yalantis.ucrop.UCropActivity;

import app.backgrounds.BackgroundCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The saved image must show this colour at its centre, where the cut-out's opaque square sits.
     */
    private static final int CUT_OUT = Color.RED;

    @Before
    public void setUp() {
        Host.start();
    }

    /** A user's tap: the next one comes after a frame, as ButterKnife's debounce expects. */
    private static void click(View view) {
        view.performClick();
        Host.idle(0);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** MainActivity as PreviewActivity opens it: a cut-out PNG (red square, transparent around). */
    private MainActivity start() throws Exception {
        // A new ARGB_8888 bitmap starts fully transparent, so only the square from 100 to 199 on
        // each axis is opaque red.
        Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 100; x < 200; x++) for (int y = 100; y < 200; y++) cut.setPixel(x, y, CUT_OUT);
        File png = Host.writePng(cut, new File(Host.app().getCacheDir(), "cut.png"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("remBgPath", png.getPath())).setup().get();
        // 1000 ms lets the cut-out and the default background load and lay out.
        Host.idle(1000);
        return main;
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertShows(MainActivity main, int drawable) {
        // Compares the shown background with the resource decoded directly: same width and the
        // same colour at three points, a quarter in, and at the lower-middle and right-middle
        // points.
        Bitmap expected = BitmapFactory.decodeResource(main.getResources(), drawable);
        Bitmap bg = shown(main.findViewById(R.id.ivBackgroundImage));
        assertEquals(expected.getWidth(), bg.getWidth());
        for (int[] p : new int[][]{{1, 1}, {2, 3}, {3, 2}})
            assertEquals(expected.getPixel(bg.getWidth() * p[0] / 4, bg.getHeight() * p[1] / 4),
                    bg.getPixel(bg.getWidth() * p[0] / 4, bg.getHeight() * p[1] / 4));
    }

    private static View tap(RecyclerView list, int position) {
        // Scrolling first makes sure the item has a view holder, since off-screen positions have
        // none.
        list.scrollToPosition(position);
        Host.idle(100);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item;
    }

    @Test
    public void job17_catalogBackgrounds() throws Exception {
        MainActivity main = start();
        // Before any choice, the background is item 1 of catalog group 7.
        assertShows(main, BackgroundCatalog.getBackgroundGroups().get(7).get(1).image);
        RecyclerView cats = main.findViewById(R.id.rvBackgroundCat);
        RecyclerView photos = main.findViewById(R.id.rvBgPhoto);
        assertEquals(10, cats.getAdapter().getItemCount());
        // The category item is itself a TextView; position 2 is the city category.
        assertEquals(main.getString(R.string.city), ((TextView) tap(cats, 2)).getText().toString());
        Host.idle(100);
        assertEquals(15, photos.getAdapter().getItemCount());
        // The list shows the category's thumbnails (Glide).
        ImageView thumb = photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivLightEffectImage);
        // Thumbnails load through Glide off the main thread, so the check polls; one sample of the
        // decoded thumbnail is compared with one of the shown bitmap.
        Host.waitFor(() -> thumb.getDrawable() != null);
        Bitmap expected = BitmapFactory.decodeResource(main.getResources(), BackgroundCatalog.getBackgroundGroups().get(2).get(1).thumbnail);
        assertEquals(expected.getPixel(30, 40), shown(thumb).getPixel(40, 40));
        tap(photos, 4);
        Host.idle(100);
        // Tapping photo 4 of the city group shows that catalog image full size.
        assertShows(main, BackgroundCatalog.getBackgroundGroups().get(2).get(4).image);
    }

    @Test
    public void job18_colourBackground() throws Exception {
        MainActivity main = start();
        click(main, R.id.tvBgColor);
        click(main, R.id.llayoutColor);
        Host.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's wheel is drawn into a bitmap first, so the colour the user will pick can be
        // read before touching.
        ColorWheelView wheel = find(dialog.getWindow().getDecorView(), ColorWheelView.class).get(0);
        Bitmap drawn = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(drawn));
        // The finger lands in the middle of one of the wheel's cells.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) * 0.95f / 2 * 0.55f;
        double a = Math.toRadians(45);
        int x = (int) (wheel.getWidth() / 2f + r * Math.cos(a)), y = (int) (wheel.getHeight() / 2f + r * Math.sin(a));
        int color = drawn.getPixel(x, y);
        wheel.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        wheel.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, y));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ImageView bg = main.findViewById(R.id.ivBackgroundImage);
        Bitmap seen = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        bg.draw(new Canvas(seen));
        // Both the centre and a corner pixel take the picked colour, so the whole background is
        // filled with it.
        assertEquals(color, seen.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        assertEquals(color, seen.getPixel(3, 3));
    }

    @Test
    public void job19_galleryPhotoCroppedAsBackground() throws Exception {
        MainActivity main = start();
        click(main, R.id.tvUserImage);
        click(main, R.id.llayoutGallery);
        // Opening the gallery first asks for storage, request 102, which is granted here.
        grantAsked(main);
        File photo = Host.writePng(Host.photo(1600, 2400, Color.BLUE), new File(Host.app().getCacheDir(), "g.png"));
        // A file uri with a path goes straight to the crop screen; the gallery's request code is
        // 2001.
        assertEquals(2001, Host.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))).requestCode);
        // A 1600x2400 photo comes back 1080 wide at 3:4, so the crop result is capped at that
        // width.
        assertCropShown(main, Color.BLUE, 1080);

        // A picked content: uri without a file path is copied first, the crop opens 1000 ms later.
        Uri picked = Uri.parse("content://com.example.device.photos/media/7");
        File other = Host.writePng(Host.photo(300, 200, Color.GREEN), new File(Host.app().getCacheDir(), "c.png"));
        // The content uri has no file behind it; the resolver serves the other PNG as its stream.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> open(other));
        click(main, R.id.llayoutGallery);
        Host.answer(main, Activity.RESULT_OK, new Intent().setData(picked));
        Host.idle(900);
        // At 900 ms the crop (request 69) must not have started yet; it follows by 1000 ms.
        assertNotEquals(69, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Host.idle(100);
        // From 300x200 the largest 3:4 area is 150x200, hence the width 150.
        assertCropShown(main, Color.GREEN, 150);

        // A picked image that can't be opened changes nothing.
        Bitmap bg = shown(main.findViewById(R.id.ivBackgroundImage));
        click(main, R.id.llayoutGallery);
        // A MediaStore row that was never inserted cannot be opened.
        Host.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        Host.idle(1000);
        // The very same bitmap is still shown, so nothing was replaced.
        assertSame(bg, shown(main.findViewById(R.id.ivBackgroundImage)));
    }

    @Test
    public void job19_cameraPhotoCroppedAsBackground() throws Exception {
        MainActivity main = start();
        click(main, R.id.tvUserImage);
        Host.installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(main, R.id.llayoutCamera);
        grantAsked(main);
        ShadowActivity.IntentForResult camera = shadowOf(main).peekNextStartedActivityForResult();
        // The camera is started for result with code 1002 and an output uri from the app's own
        // provider.
        assertEquals(1002, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(main.getPackageName() + ".provider", out.getAuthority());
        try (OutputStream os = main.getContentResolver().openOutputStream(out)) {
            Host.photo(800, 600, Color.MAGENTA).compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        Host.answer(main, Activity.RESULT_OK, null);
        // From 800x600 the largest 3:4 area is 450x600.
        assertCropShown(main, Color.MAGENTA, 450);
    }

    /** Storage was asked for (102); the user grants it and Android reports back. */
    private static void grantAsked(MainActivity main) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        // Both storage permissions are asked in this order in one request.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        Host.grantStorage();
        int granted = PackageManager.PERMISSION_GRANTED;
        // The grant is delivered by calling the callback directly, with one result per asked
        // permission.
        main.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{granted, granted});
    }

    private static FileInputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The crop screen opened for 3:4; its done control is pressed and its result delivered. */
    private static void assertCropShown(MainActivity main, int shape, int width) {
        UCropActivity crop = Host.follow(main, UCropActivity.class);
        // The search walks the crop window's views in tree order, and the last image button is
        // pressed as the done control.
        List<ImageButton> buttons = find(crop.getWindow().getDecorView(), ImageButton.class);
        buttons.get(buttons.size() - 1).performClick();
        assertTrue(crop.isFinishing());
        // The crop activity's own result code and intent are handed back to MainActivity under
        // request 69.
        assertEquals(69, Host.answer(main, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent()).requestCode);
        Bitmap bg = shown(main.findViewById(R.id.ivBackgroundImage));
        assertEquals(width, bg.getWidth());
        // The background must keep the crop's 3:4 ratio, height four thirds of width.
        assertEquals(width * 4 / 3, bg.getHeight());
        // width * 2 / 3 is half the height, so the sample is the centre of the image, inside the
        // photo's square.
        int seen = bg.getPixel(width / 2, width * 2 / 3);
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(shape >> shift & 255, seen >> shift & 255, 4);
    }

    @Test
    public void job20_moveScaleRotateAndOpacity() throws Exception {
        MainActivity main = start();
        ImageView image = main.findViewById(R.id.ivEditLayoutImage);
        int[] c = centre(image);
        touch(main, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // One finger dragged by 30,40 in two steps moves the image by exactly that much.
        touch(main, MotionEvent.ACTION_MOVE, c[0] + 10, c[1] + 10);
        touch(main, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 40);
        touch(main, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 40);
        assertEquals(30, image.getTranslationX(), 0.01);
        assertEquals(40, image.getTranslationY(), 0.01);
        c[0] += 30;
        c[1] += 40;
        // Fingers 20, 30 then 40 px from the centre: spans 40, 60, 80, so the scale doubles.
        twoFingers(main, at(c, 20, 0), at(c, 30, 0), at(c, 40, 0));
        assertEquals(2, image.getScaleX(), 0.001);
        // The span stays 80 while the fingers turn from 0 to 90 degrees, so only rotation changes;
        // the focus stays on the centre, so the translation is unchanged.
        twoFingers(main, at(c, 40, 0), at(c, 40, 45), at(c, 40, 90));
        assertEquals(90, image.getRotation(), 0.01);
        assertEquals(2, image.getScaleX(), 0.001);
        assertEquals(30, image.getTranslationX(), 0.01);

        // 100 ms lets the opacity bar appear after the touch.
        Host.idle(100);
        SeekBar opacity = main.findViewById(R.id.svOpacity);
        assertTrue(opacity.isShown());
        int[] s = new int[2];
        opacity.getLocationInWindow(s);
        // The touch lands 30% along the bar's track between its paddings.
        float x = s[0] + opacity.getPaddingLeft() + (opacity.getWidth() - opacity.getPaddingLeft() - opacity.getPaddingRight()) * 0.3f;
        touch(main, MotionEvent.ACTION_DOWN, x, s[1] + opacity.getHeight() / 2f);
        touch(main, MotionEvent.ACTION_UP, x, s[1] + opacity.getHeight() / 2f);
        // 30% along the track gives progress 3, which the test expects as alpha 0.3.
        assertEquals(3, opacity.getProgress());
        assertEquals(0.3f, image.getAlpha(), 0.001);
        // A progress set by code, not by a user's drag, leaves the alpha at 0.3.
        opacity.setProgress(8);
        assertEquals(0.3f, image.getAlpha(), 0.001);
    }

    @Test
    public void job21_tabsPanelsBackAndExit() throws Exception {
        MainActivity main = start();
        View[] panels = {main.findViewById(R.id.bgImageLayout), main.findViewById(R.id.bgColorLayout),
                main.findViewById(R.id.bgUserImageLayout)};
        int[] tabs = {R.id.tvBackground, R.id.tvBgColor, R.id.tvUserImage};
        // The order 1, 2, 0, 2 tests switching forward, back to the first and to a tab left
        // earlier; exactly one panel shows each time.
        for (int t : new int[]{1, 2, 0, 2}) {
            click(main, tabs[t]);
            for (int p = 0; p < 3; p++)
                assertEquals(p == t ? View.VISIBLE : View.GONE, panels[p].getVisibility());
        }
        View sub = main.findViewById(R.id.llayoutEditBottomSub);
        View opacityPanel = main.findViewById(R.id.rLayoutEditBottomForOpacity);
        click(main, R.id.ivToggleBackgroundLayout);
        assertEquals(View.GONE, sub.getVisibility());
        click(main, R.id.ivToggleBackgroundLayout);
        assertEquals(View.VISIBLE, sub.getVisibility());

        int[] c = centre(main.findViewById(R.id.ivEditLayoutImage));
        // A tap on the cut-out opens the opacity panel.
        touch(main, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(main, MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(View.VISIBLE, opacityPanel.getVisibility());
        click(main, R.id.ivToggleBackgroundLayout);
        assertEquals(View.VISIBLE, sub.getVisibility());
        // With both the sub layout and the opacity panel open, each back press closes one, the sub
        // layout first.
        main.onBackPressed();
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals(View.VISIBLE, opacityPanel.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, opacityPanel.getVisibility());
        // The tabs stay on screen after the cut-out was touched.
        View colourTab = main.findViewById(R.id.tvBgColor);
        assertTrue(colourTab.isShown());
        click(colourTab);
        assertTrue(panels[1].isShown());
        // This back press opens no dialog; only the next one shows the exit dialog, and the
        // activity finishes only after yes.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void job22_watermarkUnlock() throws Exception {
        MainActivity main = start();
        View watermark = main.findViewById(R.id.rLayoutWatermark);
        // The watermark stays after "noThanks" and "purchase" (with no purchase recorded);
        // "watchAds" hides it, each answer to request 9090 from the watermark-flavoured purchase
        // screen.
        for (String value : new String[]{"noThanks", "purchase", "watchAds"}) {
            assertEquals(View.VISIBLE, watermark.getVisibility());
            click(watermark);
            ShadowActivity.IntentForResult request = Host.answer(main, Activity.RESULT_OK, new Intent().putExtra("value", value));
            assertEquals(9090, request.requestCode);
            assertEquals(PurchasePremiumActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals("Watermark", request.intent.getStringExtra("fromActivity"));
        }
        assertEquals(View.GONE, watermark.getVisibility());

        MainActivity other = start();
        watermark = other.findViewById(R.id.rLayoutWatermark);
        click(watermark);
        // With the purchased flag set first, a "purchase" answer hides the watermark at once.
        PreferenceManager.getDefaultSharedPreferences(other).edit().putBoolean(AppStatus.KEY_PURCHASED, true).commit();
        Host.answer(other, Activity.RESULT_OK, new Intent().putExtra("value", "purchase"));
        assertEquals(View.GONE, watermark.getVisibility());
    }

    @Test
    public void job23_saveOpensShare() throws Exception {
        MainActivity main = start();
        View area = main.findViewById(R.id.editChildLayout);
        // Below Q, a write that fails opens no share screen.
        Host.failingSaveBelowQ(() -> main.findViewById(R.id.ivSave).performClick());
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main, R.id.ivSave);
        // The real save writes on a background thread, so the test polls for the share screen to
        // start.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("savedImagePath");
        assertTrue(path, path.endsWith(".png") && path.contains("Pictures/Background Changer/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved image has the edit area's size, and its corner is opaque and not the cut-out's
        // colour, so the background is flattened under the cut-out.
        assertEquals(area.getWidth(), saved.getWidth());
        assertEquals(area.getHeight(), saved.getHeight());
        assertEquals(CUT_OUT, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(255, Color.alpha(saved.getPixel(2, 2)));
        assertNotEquals(CUT_OUT, saved.getPixel(2, 2));
        // The share screen gets a MediaStore content uri as well as the file path.
        assertTrue(share.getStringExtra("savedImageUri").startsWith("content://media/"));
    }

    @Test
    public void transformClampsScaleAndWrapsAngle() throws Exception {
        MainActivity main = start();
        ImageView image = main.findViewById(R.id.ivEditLayoutImage);
        int[] c = centre(image);
        // Span 10 to 90 is a factor of 9, and turning 0 to 170 degrees gives rotation 170.
        twoFingers(main, at(c, 5, 0), at(c, 45, 170));
        assertEquals(9, image.getScaleX(), 0.001);
        assertEquals(170, image.getRotation(), 0.01);
        // Span 40 to 60 multiplies by 1.5: 9 x 1.5 = 13.5 is clamped to 10 on both axes, and 170 +
        // 30 = 200 wraps to -160.
        twoFingers(main, at(c, 20, 0), at(c, 30, 30));
        assertEquals(10, image.getScaleX(), 0.001);
        assertEquals(10, image.getScaleY(), 0.001);
        assertEquals(-160, image.getRotation(), 0.01);
        // Span 100 to 1 is a factor of 0.01: 10 x 0.01 = 0.1 is raised to the 0.4 floor, and -160
        // - 30 = -190 wraps to 170.
        twoFingers(main, at(c, 50, 0), at(c, 0.5f, -30));
        assertEquals(0.4f, image.getScaleX(), 0.001);
        assertEquals(170, image.getRotation(), 0.01);
    }

    @Test
    public void fitEditLayoutToImageKeepsImageRatio() throws Exception {
        MainActivity main = start();
        // Storage is granted up front, so the gallery opens without the permission step.
        Host.grantStorage();
        View area = main.findViewById(R.id.editChildLayout);
        // After the default background's fit, a tall crop takes the whole height of the area.
        crop(main, 100, 300);
        Host.idle(100);
        // A 100x300 crop is taller than the area's box, so the area fills its parent's height.
        assertEquals(((View) area.getParent()).getHeight(), area.getHeight());
        // Each row is crop width, crop height, then expected width and height in a 1080x1600 area.
        // 900x1600 is narrower than 1080:1600, so the height stays 1600 and the width becomes 900;
        // 2000x1000 is wider, so the width stays 1080 and the height becomes 540.
        for (int[] t : new int[][]{{900, 1600, 900, 1600}, {2000, 1000, 1080, 540}}) {
            crop(main, t[0], t[1]);
            // Forcing a layout and a global-layout callback triggers the refit without a real
            // layout pass.
            area.layout(0, 0, 1080, 1600);
            area.getViewTreeObserver().dispatchOnGlobalLayout();
            ViewGroup.LayoutParams lp = area.getLayoutParams();
            assertEquals(t[2], lp.width);
            assertEquals(t[3], lp.height);
        }
    }

    /** A gallery photo for the background, which the crop app returns at this size. */
    private static void crop(MainActivity main, int width, int height) throws Exception {
        click(main, R.id.tvUserImage);
        click(main, R.id.llayoutGallery);
        // The photo's content does not matter, so shapeColor 0 leaves it plain.
        File photo = Host.writePng(Host.photo(10, 10, 0), new File(Host.app().getCacheDir(), "f.png"));
        Host.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop request names its output uri in an extra; the blank bitmap written there stands
        // for the crop app's result size.
        Uri out = shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Host.writePng(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), new File(out.getPath()));
        Host.answer(main, Activity.RESULT_OK, new Intent().setData(out));
    }

    @Test
    public void multiTouchDetectorAndAngles() {
        List<float[]> seen = new ArrayList<>();
        MultiTouchDetector detector = new MultiTouchDetector(new MultiTouchDetector.GestureListener() {
            @Override
            public boolean onGestureMove(View view, MultiTouchDetector d) {
                seen.add(new float[]{d.getFocusX(), d.getFocusY(), d.getScaleFactor(), d.getVector().x, d.getVector().y});
                // Returning false on the first callback keeps the reference span; true from the
                // second on makes the detector take the current event as its new reference.
                return seen.size() > 1;
            }
        });
        detector.onTouchEvent(null, ev(MotionEvent.ACTION_DOWN, 10, 10));
        assertFalse(detector.isMultiTouch());
        // Fingers at (10,10) and (50,40): a span vector of (40,30), length 50.
        detector.onTouchEvent(null, ev(pointer(MotionEvent.ACTION_POINTER_DOWN), 10, 10, 50, 40));
        assertTrue(detector.isMultiTouch());
        // Moving to (0,0) and (80,60) gives a vector of (80,60), length 100, and focus (40,30).
        // The same event twice gives factor 2 both times, since the first callback kept the
        // reference.
        detector.onTouchEvent(null, ev(MotionEvent.ACTION_MOVE, 0, 0, 80, 60));
        detector.onTouchEvent(null, ev(MotionEvent.ACTION_MOVE, 0, 0, 80, 60));
        // Measured against the reference (80,60), the span 50 gives factor 0.5 and focus (20,15).
        detector.onTouchEvent(null, ev(MotionEvent.ACTION_MOVE, 0, 0, 40, 30));
        // Span 50 -> 100: factor 2, reference kept; then it moves to the current event.
        assertArrayEquals(new float[]{40, 30, 2, 80, 60}, seen.get(0), 1e-4f);
        assertArrayEquals(new float[]{40, 30, 2, 80, 60}, seen.get(1), 1e-4f);
        assertArrayEquals(new float[]{20, 15, 0.5f, 40, 30}, seen.get(2), 1e-4f);
        detector.onTouchEvent(null, ev(pointer(MotionEvent.ACTION_POINTER_UP), 0, 0, 40, 30));
        assertFalse(detector.isMultiTouch());
        // After the second finger lifts, a move gives no callback, so only three were recorded.
        detector.onTouchEvent(null, ev(MotionEvent.ACTION_MOVE, 0, 0, 10, 10));
        assertEquals(3, seen.size());

        // The angles are signed from the first vector to the second: (0,2) to (3,3) turns from 90
        // to 45 degrees, giving -45.
        assertEquals(90, AngleUtils.computeAngle(vec(1, 0), vec(0, 1)), 1e-4);
        assertEquals(-90, AngleUtils.computeAngle(vec(1, 0), vec(0, -1)), 1e-4);
        assertEquals(-45, AngleUtils.computeAngle(vec(0, 2), vec(3, 3)), 1e-4);
        // From 170 to -170 degrees is +20 across the wrap, not -340.
        assertEquals(20, AngleUtils.computeAngle(polar(170), polar(-170)), 1e-3);
        assertEquals(-20, AngleUtils.computeAngle(polar(-170), polar(170)), 1e-3);
        // Opposite vectors give 180 in magnitude; the test leaves the sign open.
        assertEquals(180, Math.abs(AngleUtils.computeAngle(vec(1, 0), vec(-1, 0))), 1e-4);
    }

    private static AngleUtils vec(float x, float y) {
        AngleUtils v = new AngleUtils();
        v.set(x, y);
        return v;
    }

    private static AngleUtils polar(double deg) {
        return vec((float) Math.cos(Math.toRadians(deg)), (float) Math.sin(Math.toRadians(deg)));
    }

    private static int[] centre(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new int[]{loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    /** Two fingers r px either side of c along the angle deg. */
    private static float[] at(int[] c, float r, double deg) {
        float dx = (float) (r * Math.cos(Math.toRadians(deg))), dy = (float) (r * Math.sin(Math.toRadians(deg)));
        // The fingers are mirror images about c, so their midpoint stays at c and their span is
        // 2r.
        return new float[]{c[0] - dx, c[1] - dy, c[0] + dx, c[1] + dy};
    }

    /** Two fingers go down at the first frame, move through the rest and lift. */
    private static void twoFingers(Activity activity, float[]... frames) {
        float[] f = frames[0];
        touch(activity, MotionEvent.ACTION_DOWN, f[0], f[1]);
        touch(activity, pointer(MotionEvent.ACTION_POINTER_DOWN), f);
        for (int i = 1; i < frames.length; i++) touch(activity, MotionEvent.ACTION_MOVE, frames[i]);
        f = frames[frames.length - 1];
        touch(activity, pointer(MotionEvent.ACTION_POINTER_UP), f);
        touch(activity, MotionEvent.ACTION_UP, f[0], f[1]);
    }

    private static int pointer(int action) {
        // Sets pointer index 1 in the action, the second finger, for pointer down and up events.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static void touch(Activity activity, int action, float... xy) {
        activity.dispatchTouchEvent(ev(action, xy));
    }

    private static MotionEvent ev(int action, float... xy) {
        // Coordinates come in x,y pairs, one pair per pointer, with ids 0, 1, and so on in that
        // order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Zero times, unit precision and the touchscreen source; the event carries all n pointers.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A depth-first walk that lists the root before its children, so results follow the view
        // tree's order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
