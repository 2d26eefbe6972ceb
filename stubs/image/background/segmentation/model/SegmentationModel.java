// Stand-in for the on-device segmentation model (its native runtime and weights can't be had
// here): a plain colour rule marks as foreground the pixels far from the border's mean colour.
package image.background.segmentation.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class SegmentationModel {
    private static final int INPUT_SIZE = 320;
    /** Squared RGB distance from the border colour above which a pixel is foreground. */
    private static final int THRESHOLD = 60 * 60;

    /** Nothing to load; ready at once. */
    public boolean initialize(Context context) {
        return true;
    }

    public int getInputSize() {
        return INPUT_SIZE;
    }

    /**
     * Returns an INPUT_SIZE square mask with the image centred in it: opaque white where a pixel's
     * colour lies far from the mean colour of the image's border, transparent elsewhere.
     */
    public Bitmap segment(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = pixels[y * w + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
        }
        r /= n;
        g /= n;
        b /= n;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            long dr = Color.red(c) - r, dg = Color.green(c) - g, db = Color.blue(c) - b;
            pixels[i] = dr * dr + dg * dg + db * db > THRESHOLD ? Color.WHITE : Color.TRANSPARENT;
        }
        Bitmap mask = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);
        mask.setPixels(pixels, 0, w, (INPUT_SIZE - w) / 2, (INPUT_SIZE - h) / 2, w, h);
        return mask;
    }
}
