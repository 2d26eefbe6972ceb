// Stand-in for the on-device segmentation model's helpers (its native runtime and weights can't
// be had here): crops and resizes masks.
package image.background.segmentation.model;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** A new bitmap holding the given region. */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A new, filtered bitmap of the given size (the caller recycles the input). */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return ImageScaler.scaleBitmap(bitmap, width, height);
    }
}
