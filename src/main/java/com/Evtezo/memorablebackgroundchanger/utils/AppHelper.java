/*
 * Shared helpers behind one eagerly made instance. Their only state is lastStamp, which keeps
 * getTimeStamp strictly increasing. The image helpers work on ARGB pixel ints and read alpha as
 * the top byte: processResult checks a cut-out for any visible pixel, refineMask blurs a mask's
 * alpha, and applyMask scales a source's alpha by a mask's. The file helpers write, locate, scan
 * and share images. The ad helpers walk the activity's view tree to find native ad views and
 * release what those views hold.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the screens: files, images, masks, sharing and ads.
 */
public class AppHelper {

    private static final AppHelper instance = new AppHelper();

    /** Last time stamp handed out, so that every call gets a later one. */
    private long lastStamp;

    public static AppHelper getInstance() {
        return instance;
    }

    /** A progress HUD for the context, not yet shown. */
    public KProgressHUD createProgressHud(Context context) {
        return KProgressHUD.create(context);
    }

    /** The view as it draws now, or null while it has no size. */
    public Bitmap captureView(View view) {
        // Before layout the width and height are 0, and createBitmap would throw on a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps any transparency in what the view draws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** yyyyMMdd_HHmmss_SSS, at least a millisecond later than the previous call's. */
    public synchronized String getTimeStamp() {
        // A second call in the same millisecond uses lastStamp + 1, so two calls at 1000 ms yield
        // 1000 and 1001 and names built from them differ. synchronized keeps this true across
        // threads.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        // Locale.US keeps ASCII digits whatever the device locale.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(lastStamp));
    }

    /** Writes the bitmap into dir (made if missing); returns the file's path, or null on failure. */
    public String saveBitmap(File dir, String name, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // fails and the method returns null.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless formats such as PNG ignore quality.
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    /** The EXIF rotation in degrees, 0 without EXIF. Closes the stream. */
    public int getRotation(InputStream in) {
        // try-with-resources closes the caller's stream on every path, including the IOException
        // path that returns 0.
        try (InputStream stream = in) {
            // Flipped and transposed orientations fall to the default case and return 0, so only
            // pure rotations are reported.
            switch (new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The file path behind a file: uri or MediaStore's data column of a content: uri, else null. */
    public String getPathFromUri(Context context, Uri uri) {
        // A file: uri needs no provider lookup.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // A null cursor, an empty result or a missing DATA column all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (IllegalArgumentException e) {
            // The provider has no data column.
        }
        return null;
    }

    public void scanFile(Context context, String path) {
        // This makes a newly written file visible to MediaStore and gallery apps. No callback is
        // passed, so the scan is not waited for.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Opens the share sheet for the image through the app's FileProvider. */
    public void shareImage(Activity activity, String path) {
        // The authority must match the provider declared as package name + ".provider".
        // getUriForFile throws IllegalArgumentException for a path outside that provider's
        // configured roots.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** A copy of the cut-out, or null when none of its pixels is left. */
    public Bitmap processResult(Bitmap result) {
        // The bitmap is scanned one row at a time with a single row buffer. The method returns at
        // the first pixel with nonzero alpha, so a fully transparent bitmap costs a full pass and
        // returns null.
        int width = result.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < result.getHeight(); y++) {
            result.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (pixel >>> 24 != 0) {
                    // The copy is mutable ARGB_8888, so callers can draw on it without changing
                    // the original.
                    return result.copy(Bitmap.Config.ARGB_8888, true);
                }
            }
        }
        return null;
    }

    /** A new mask of the same size whose alpha is averaged over each 3x3 neighbourhood. */
    public Bitmap refineMask(Bitmap mask, Context context) {
        // For example, an opaque pixel surrounded by eight transparent ones becomes 255 / 9 = 28
        // inside the bitmap. At a corner only 4 pixels count, giving 255 / 4 = 63.
        int w = mask.getWidth();
        int h = mask.getHeight();
        int[] in = new int[w * h];
        // A separate output array makes every average read original alphas, never already blurred
        // ones.
        int[] out = new int[w * h];
        mask.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                int count = 0;
                // The window is clamped at the edges instead of padded, so count is 9 inside, 6
                // along an edge and 4 at a corner.
                for (int yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) {
                    for (int xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
                        sum += in[yy * w + xx] >>> 24;
                        count++;
                    }
                }
                // Only alpha is replaced, using integer (floored) division. The centre pixel's RGB
                // bits are kept.
                out[y * w + x] = (sum / count) << 24 | (in[y * w + x] & 0xFFFFFF);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** A new ARGB bitmap of the source whose alpha is scaled by the mask's alpha. */
    public Bitmap applyMask(Bitmap source, Bitmap mask) {
        // The mask must be at least w x h, or getPixels on it throws IllegalArgumentException.
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] src = new int[w];
        int[] alpha = new int[w];
        for (int y = 0; y < h; y++) {
            source.getPixels(src, 0, w, 0, y, w, 1);
            mask.getPixels(alpha, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // For example, source alpha 200 and mask alpha 128 give 200 * 128 / 255 = 100. The
                // mask's RGB is ignored, and the source's RGB is kept.
                int a = (src[x] >>> 24) * (alpha[x] >>> 24) / 255;
                src[x] = a << 24 | (src[x] & 0xFFFFFF);
            }
            // Rows are written back one at a time, reusing src as the buffer.
            result.setPixels(src, 0, w, 0, y, w, 1);
        }
        return result;
    }

    /** Empties the app's own Pictures folder (PreviewActivity's temp images). */
    public void clearTempFiles(Context context) {
        // Only the app-specific Pictures directory is passed, not the public Pictures/Background
        // Changer folder that FolderActivity lists.
        MyApplication.deleteFileTree(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    public void clearCache(Context context) {
        MyApplication.clearCache(context);
    }

    /** Ads are on unless the user is ad-free. */
    public boolean isAdEnabled(Context context) {
        return !AppStatus.isAdFree(context);
    }

    public boolean isNativeAdEnabled(Context context) {
        // Native ads follow the same single ad-free switch.
        return isAdEnabled(context);
    }

    /** Destroys the native ads bound to the ad views in the activity's window. */
    public void releaseAds(Activity activity) {
        for (UnifiedNativeAdView adView : findAdViews(activity)) {
            // A view that was never given an ad returns null here, so it is skipped.
            if (adView.getNativeAd() != null) {
                adView.getNativeAd().destroy();
            }
        }
    }

    /** Drops the video callbacks the app set on the native ads in the activity's window. */
    public void releaseCallbacks(Activity activity) {
        for (UnifiedNativeAdView adView : findAdViews(activity)) {
            if (adView.getNativeAd() != null) {
                adView.getNativeAd().getVideoController().setVideoLifecycleCallbacks(null);
            }
        }
    }

    /**
     * Walks depth first from the decor view, using a list as a stack, so deep trees need no
     * recursion. Groups are always descended, so ad views nested inside ad views are found too.
     */
    private List<UnifiedNativeAdView> findAdViews(Activity activity) {
        List<UnifiedNativeAdView> found = new ArrayList<>();
        List<View> pending = new ArrayList<>();
        pending.add(activity.getWindow().getDecorView());
        while (!pending.isEmpty()) {
            View view = pending.remove(pending.size() - 1);
            if (view instanceof UnifiedNativeAdView) {
                found.add((UnifiedNativeAdView) view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    pending.add(group.getChildAt(i));
                }
            }
        }
        return found;
    }
}
