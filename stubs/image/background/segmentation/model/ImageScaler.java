// Stand-in for the on-device segmentation model's helpers (its native runtime and weights can't
// be had here): scales the photo to the model's input.
package image.background.segmentation.model;

import android.graphics.Bitmap;

public class ImageScaler {
    /** A new, filtered bitmap of the given size; never the input, which the caller keeps. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return scaled != bitmap ? scaled : bitmap.copy(bitmap.getConfig(), true);
    }
}
