/*
 * Drives PreviewActivity under Robolectric with photos written to the app cache, then checks what
 * the screen shows and saves by reading pixel alpha and colour. Each test opens the activity with
 * start or open and then acts through clicks on view ids and synthetic touch events. The touch
 * helpers map bitmap coordinates to view coordinates with the view's current zoom and translation.
 * Tests keep the Bitmap from shown() and assert on it after later strokes, so they rely on edits
 * being drawn into that same bitmap.
 */
package com.Evtezo.memorablebackgroundchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.Evtezo.memorablebackgroundchanger.customview.BrushImageView;
import com.Evtezo.memorablebackgroundchanger.customview.TouchImageView;
import com.Evtezo.memorablebackgroundchanger.ui.activities.MainActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.PreviewActivity;
import com.Evtezo.memorablebackgroundchanger.ui.activities.ShareActivityNew;
import com.Evtezo.memorablebackgroundchanger.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** PreviewActivity (jobs 12-16), its layout and temp-file rules, and AppHelper's image and path rules. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Set by start; each call replaces all three, so a test that starts twice works only on the
     * newest activity.
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity preview;
    private TouchImageView view;

    @Before
    public void setUp() {
        Host.start();
    }

    private void start(File photo) {
        // The photo's file URI becomes the intent data, and setup creates, starts and resumes the
        // activity before the image view is looked up.
        controller = Robolectric.buildActivity(PreviewActivity.class, new Intent().setData(Uri.fromFile(photo))).setup();
        preview = controller.get();
        view = preview.findViewById(R.id.drawingImageView);
    }

    /** Opens the preview with a red square on a light 400x300 photo and waits for the cut-out. */
    private Bitmap open() throws Exception {
        start(Host.writePng(Host.photo(400, 300, Color.RED), new File(Host.app().getCacheDir(), "p.png")));
        Host.waitFor(() -> view.getDrawable() != null);
        Host.idle(100);
        return shown();
    }

    /**
     * Returns the drawable's own bitmap, not a copy; the cast fails if the view holds another
     * drawable type.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void click(int id) {
        preview.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so results can be asserted
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    /** A one-finger stroke along bitmap row y from x0 to x1, the finger shift view pixels below. */
    private void stroke(int x0, int x1, int y, float shift) {
        // Bitmap point (x, y) maps to view point (x*z + t.x, y*z + t.y); e.g. zoom 2 and
        // translation (10, 20) put bitmap (150, 150) at view (310, 320). shift is added after
        // scaling, so it is in view pixels.
        float z = view.getCurrentZoom();
        PointF t = view.getTransForm();
        float vy = y * z + t.y + shift;
        touch(MotionEvent.ACTION_DOWN, x0 * z + t.x, vy);
        // Four moves at quarter steps; from 150 to 250 they land on bitmap x 175, 200, 225 and
        // 250.
        for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * i / 4f) * z + t.x, vy);
        touch(MotionEvent.ACTION_UP, x1 * z + t.x, vy);
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private void touch2(int action, float x0, float x1, float y) {
        // Pointer ids 0 and 1 on the same row, so a pinch changes only the horizontal span.
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            c[i].y = y;
        }
        c[0].x = x0;
        c[1].x = x1;
        // Two pointers, meta and button state 0, x and y precision 1.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A JPEG with a red block in its left half and an EXIF rotate-90 tag. */
    private static File rotatedJpeg() throws Exception {
        Bitmap b = Host.photo(400, 300, 0);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The block spans x 40..200 and y 75..225, entirely inside the left half of the 400-wide
        // image.
        new Canvas(b).drawRect(40, 75, 200, 225, red);
        File f = new File(Host.app().getCacheDir(), "r.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is written after compression, so the stored pixels stay upright and only
        // EXIF-aware readers turn them.
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return f;
    }

    @Test
    public void job12_imageUriShowsCutOut() throws Exception {
        start(rotatedJpeg());
        Host.waitFor(() -> view.getDrawable() != null);
        Bitmap cut = shown();
        // 400x300 coming back as 300x400 shows the EXIF turn was applied; a clockwise turn maps
        // (x, y) to (299 - y, x), moving the block to x 74..224, y 40..200.
        assertEquals(300, cut.getWidth());
        assertEquals(400, cut.getHeight());
        // Rotated a quarter turn clockwise, the block of the photo's left half is in the top half.
        assertEquals(255, alpha(cut, 150, 120));
        assertTrue(Color.red(cut.getPixel(150, 120)) > 200 && Color.green(cut.getPixel(150, 120)) < 60);
        // (150, 300) lies below the rotated block's y range of 40..200, so it is cut away.
        assertEquals(0, alpha(cut, 150, 300));
        assertEquals(0, alpha(cut, 5, 5));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.brushContainingView).getVisibility());

        // A photo drawn with 0 rather than a colour gives no cut-out: the activity finishes with a
        // toast and shows nothing.
        start(Host.writePng(Host.photo(400, 300, 0), new File(Host.app().getCacheDir(), "plain.png")));
        Host.waitFor(preview::isFinishing);
        assertEquals(preview.getString(R.string.select_another), ShadowToast.getTextOfLatestToast());
        assertNull(view.getDrawable());

        // A photo that can't be opened leaves the same way.
        ShadowToast.reset();
        // This file is never written; unlike the previous case, the activity is already finishing
        // once setup returns, with no wait.
        start(new File(Host.app().getCacheDir(), "gone.png"));
        assertTrue(preview.isFinishing());
        assertEquals(preview.getString(R.string.select_another), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job13_eraseAndRestoreBrush() throws Exception {
        Bitmap shown = open();
        SeekBar size = preview.findViewById(R.id.seekBarBrushSize);
        BrushImageView brush = preview.findViewById(R.id.brushContainingView);
        size.setProgress(10);
        // Only the single pair progress 10, radius 15 is asserted.
        assertEquals(15f, brush.radius, 0);

        click(R.id.tvErase);
        stroke(150, 250, 150, 0);
        assertEquals(0, alpha(shown, 200, 150));
        // Row 100 is 50 bitmap pixels above the stroke and stays opaque.
        assertEquals(255, alpha(shown, 200, 100));
        PointF t = view.getTransForm();
        // After the stroke, the brush circle sits at the last touch point, bitmap x 250 mapped
        // into view coordinates.
        assertEquals(250 * view.getCurrentZoom() + t.x, brush.centerX, 0.01);

        click(R.id.tvRestore);
        stroke(150, 250, 150, 0);
        // Restoring brings back the original colour exactly, not just the opacity.
        assertEquals(Color.RED, shown.getPixel(200, 150));

        ((SeekBar) preview.findViewById(R.id.seekBarBrushAlpha)).setProgress(40);
        assertEquals(40f, brush.offset, 0);
        click(R.id.tvErase);
        // The finger is 40 view pixels below row 120 yet row 120 is erased, so the brush acts at
        // the offset point above the finger.
        stroke(150, 250, 120, 40);
        assertEquals(0, alpha(shown, 200, 120));
        // The finger's own row is 40 / zoom bitmap pixels lower, e.g. row 140 at zoom 2, and stays
        // opaque.
        assertEquals(255, alpha(shown, 200, (int) (120 + 40 / view.getCurrentZoom())));

        // The copy taken before the pinch proves that two-finger gestures change no pixels.
        Bitmap before = shown.copy(Bitmap.Config.ARGB_8888, false);
        float z = view.getCurrentZoom();
        float cx = 200 * z + t.x, cy = 170 * z + t.y;
        touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 20, cx + 20, cy);
        // The span widens from 40 to 60 with the midpoint fixed, then to 80 with the midpoint at
        // cx + 30.
        touch2(MotionEvent.ACTION_MOVE, cx - 30, cx + 30, cy);
        touch2(MotionEvent.ACTION_MOVE, cx - 10, cx + 70, cy);
        touch2(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 10, cx + 70, cy);
        touch(MotionEvent.ACTION_UP, cx - 10, cy);
        // Twice the span about a centre moved 30 px right: bitmap (200, 170) now under the new centre.
        assertEquals(2 * z, view.getCurrentZoom(), 0.01);
        // The half-pixel tolerance allows for float rounding in the translation.
        assertEquals(cx + 30, 200 * view.getCurrentZoom() + view.getTransForm().x, 0.5);
        assertTrue(before.sameAs(shown));
    }

    @Test
    public void job14_undoRedo() throws Exception {
        Bitmap shown = open();
        ImageView undo = preview.findViewById(R.id.ivUndo), redo = preview.findViewById(R.id.ivRedo);
        ((SeekBar) preview.findViewById(R.id.seekBarBrushSize)).setProgress(0);
        assertFalse(undo.isEnabled());
        stroke(150, 250, 100, 0);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        // Enabled and disabled look different.
        assertNotEquals(((ColorDrawable) undo.getDrawable().getCurrent()).getColor(),
                ((ColorDrawable) redo.getDrawable().getCurrent()).getColor());
        click(R.id.ivUndo);
        assertEquals(255, alpha(shown, 200, 100));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        click(R.id.ivRedo);
        assertEquals(0, alpha(shown, 200, 100));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Together with the redone row-100 stroke, this makes eleven strokes against a ten-step
        // history.
        for (int i = 0; i < 10; i++) stroke(150, 250, 190, 0);
        for (int i = 0; i < 10; i++) click(R.id.ivUndo);
        // The eleventh stroke pushed the first out of the 10-step history into the image.
        assertEquals(0, alpha(shown, 200, 100));
        assertEquals(255, alpha(shown, 200, 190));
        // After ten undos the flattened stroke can no longer be undone.
        assertFalse(undo.isEnabled());
        stroke(150, 250, 190, 0);
        // A new stroke drops the ten undone strokes from redo.
        assertFalse(redo.isEnabled());

        // A restore stays a restore when history is replayed or flattened.
        click(R.id.tvRestore);
        stroke(150, 250, 100, 0);
        click(R.id.ivUndo);
        // Undoing the restore brings back the erase that was flattened into the image.
        assertEquals(0, alpha(shown, 200, 100));
        click(R.id.ivRedo);
        assertEquals(Color.RED, shown.getPixel(200, 100));
        click(R.id.tvErase);
        // With the 190 stroke and the restore already in history, ten more erases flatten both;
        // one undo then replays the rest, and (200, 100) must stay red.
        for (int i = 0; i < 10; i++) stroke(150, 250, 250, 0);
        click(R.id.ivUndo);
        assertEquals(Color.RED, shown.getPixel(200, 100));
    }

    /** Saves through the option dialog's entry and returns the intent of the screen that opens. */
    private Intent save(int option) {
        click(R.id.ivSelectOption);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Host.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // Peeks rather than takes, so the started intent stays queued.
        return shadowOf(preview).peekNextStartedActivity();
    }

    /**
     * decodeFile fills outMimeType from the file itself; the bitmap is returned through out[0]
     * beside the options.
     */
    private static BitmapFactory.Options decode(String path, Bitmap[] out) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        out[0] = BitmapFactory.decodeFile(path, o);
        return o;
    }

    @Test
    public void job15_saveJpegAndPng() throws Exception {
        open();
        stroke(150, 250, 150, 0);
        // Below Q, a write that fails opens no share screen.
        Host.failingSaveBelowQ(() -> {
            click(R.id.ivSelectOption);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvPNG).performClick();
        });
        // The failed save started nothing, so the first intent peeked later belongs to a
        // successful save.
        assertNull(shadowOf(preview).peekNextStartedActivity());
        Bitmap[] b = new Bitmap[1];
        // JPEG first, then PNG; b keeps only the last decode, so the pixel checks after the loop
        // read the PNG.
        for (String type : new String[]{"image/jpeg", "image/png"}) {
            Intent in = save(type.endsWith("png") ? R.id.tvPNG : R.id.tvJPEG);
            ShareActivityNew share = Host.follow(preview, ShareActivityNew.class);
            String path = share.getIntent().getStringExtra("savedImagePath");
            Uri uri = Uri.parse(in.getStringExtra("savedImageUri"));
            assertTrue(path, path.endsWith(type.endsWith("png") ? ".png" : ".jpg"));
            assertTrue(path.contains("Pictures/Background Changer/"));
            try (Cursor c = preview.getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(c.moveToFirst());
                // The row's _data must equal the path handed to the share screen, tying the URI to
                // the file written.
                assertEquals(path, c.getString(c.getColumnIndex("_data")));
                assertEquals(type, c.getString(c.getColumnIndex("mime_type")));
            }
            assertEquals(type, decode(path, b).outMimeType);
            assertEquals(400, b[0].getWidth());
            assertEquals(300, b[0].getHeight());
            Host.idle(100);
        }
        // These checks need alpha, and at this point b[0] holds the PNG.
        assertEquals(0, alpha(b[0], 200, 150));
        assertEquals(Color.RED, b[0].getPixel(200, 90));
    }

    @Test
    public void job16_addBackgroundOpensEditorWithPng() throws Exception {
        open();
        stroke(150, 250, 150, 0);
        // Add Background hands the saved PNG's path to MainActivity under remBgPath instead of
        // opening the share screen.
        Intent in = save(R.id.tvAddBackground);
        assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
        Bitmap[] b = new Bitmap[1];
        assertEquals("image/png", decode(in.getStringExtra("remBgPath"), b).outMimeType);
        assertEquals(400, b[0].getWidth());
        // (5, 5) is outside the red square and stays transparent, as does the erased (200, 150).
        assertEquals(0, alpha(b[0], 5, 5));
        assertEquals(0, alpha(b[0], 200, 150));
        assertEquals(Color.RED, b[0].getPixel(200, 90));
    }

    @Test
    public void layoutFitsBitmapAndLeavingRemovesTempFiles() throws Exception {
        open();
        File pictures = preview.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The files must exist after opening for the check after destroy to mean anything.
        assertTrue(pictures.list().length >= 2);
        RelativeLayout child = preview.findViewById(R.id.editChildLayout);
        View parent = preview.findViewById(R.id.editParentLayout);
        // 2000x4000 (here 200x400) in 1080x1500 becomes 750x1500; 400x200 becomes 1080x540.
        int[][] cases = {{200, 400, 750, 1500}, {400, 200, 1080, 540}};
        for (int[] c : cases) {
            // 200/400 * 1500 = 750 fits in 1080, so the height stays 1500; 1080 * 200/400 = 540
            // fits in 1500, so the width stays 1080.
            preview.setBaseBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888));
            // Resetting to MATCH_PARENT keeps the second case from starting with the first case's
            // sizes.
            child.getLayoutParams().width = child.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 1080, 1500);
            // The size asserts depend on the global-layout callback, fired by hand after the
            // forced measure and layout.
            child.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(c[2], child.getLayoutParams().width);
            assertEquals(c[3], child.getLayoutParams().height);
        }
        controller.pause().stop().destroy();
        // After destroy, the folder must be gone or empty.
        assertFalse(pictures.exists() && pictures.list().length > 0);
    }

    @Test
    public void appHelperMasksRotationAndPaths() throws Exception {
        AppHelper h = AppHelper.getInstance();
        Bitmap src = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // The cut keeps src's colour under the mask's alpha, e.g. pixel 1 takes 0x80, which is
        // 128.
        Bitmap mask = Bitmap.createBitmap(new int[]{0, 0x80FFFFFF, 0xFFFFFFFF, 0}, 4, 1, Bitmap.Config.ARGB_8888);
        Bitmap cut = h.applyMask(src, mask);
        assertNotSame(src, cut);
        assertEquals(0, alpha(cut, 0, 0));
        assertEquals(128, alpha(cut, 1, 0));
        assertEquals(Color.RED, cut.getPixel(2, 0));
        Bitmap kept = h.processResult(cut);
        // For a cut with visible pixels, processResult gives a new bitmap with identical pixels.
        assertNotSame(cut, kept);
        assertTrue(kept.sameAs(cut));
        // An all-transparent mask leaves nothing visible, and processResult then returns null.
        assertNull(h.processResult(h.applyMask(src, Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888))));

        // The EXIF tag reads back as 90 degrees; a PNG without EXIF gives 0.
        assertEquals(90, h.getRotation(new FileInputStream(rotatedJpeg())));
        File png = Host.writePng(src, new File(Host.app().getCacheDir(), "s.png"));
        assertEquals(0, h.getRotation(new FileInputStream(png)));

        // A file URI maps straight to its own path.
        assertEquals(png.getPath(), h.getPathFromUri(Host.app(), Uri.fromFile(png)));
        ContentValues v = new ContentValues();
        v.put("_display_name", "x");
        v.put("mime_type", "image/png");
        v.put("relative_path", "Pictures/x");
        Uri uri = Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // _data is built from relative_path, the display name and the png extension, hence the
        // ending Pictures/x/x.png.
        assertTrue(h.getPathFromUri(Host.app(), uri).endsWith("Pictures/x/x.png"));
        // Id 99 matches no row, so the lookup gives null rather than a path.
        assertNull(h.getPathFromUri(Host.app(), Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
    }
}
