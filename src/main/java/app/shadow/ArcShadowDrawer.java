/*
 * Paints soft shadows on a Canvas from one base color: drawBottomShadow fills a rectangle with a
 * vertical linear gradient, and drawCornerShadow fills a pie slice with a radial one. Both rebuild
 * their shaders from the three alpha levels that setBaseColor derives. Both refill the static
 * color and stop arrays, which all instances share, and both change the RectF passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ArcShadowDrawer {
    private final Paint shadowPaint;
    private final Path mCornerShadowPath;
    private Paint mCornerShadowPaint;
    private final Paint radialPaint;
    private final Paint linearPaint;
    private int clearColor;
    private int darkColor;
    private int midColor;
    private static final int[] radialColors;
    private static final int[] linearColors;
    private static final float[] radialStops;
    private static final float[] linearStops;

    static {
        DEFAULT_BASE_COLOR = Color.BLACK;
        radialColors = new int[4];
        linearColors = new int[3];
        radialStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
        linearStops = new float[]{0.0F, 0.5F, 1.0F};
    }

    private static final int DEFAULT_BASE_COLOR;

    public ArcShadowDrawer() {
        this(DEFAULT_BASE_COLOR);
    }

    public ArcShadowDrawer(int baseColor) {
        mCornerShadowPath = new Path();
        mCornerShadowPaint = new Paint();
        shadowPaint = new Paint();
        // setBaseColor writes shadowPaint's color, so the paints must be created before this call.
        setBaseColor(baseColor);
        mCornerShadowPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);

    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    /**
     * Keeps the RGB and replaces only the alpha, so black gives 0x44000000 dark, 0x14000000 mid
     * and 0 clear.
     */
    public void setBaseColor(int baseColor) {
        darkColor = ColorUtils.setAlphaComponent(baseColor, 0x44);
        midColor = ColorUtils.setAlphaComponent(baseColor, 0x14);
        clearColor = ColorUtils.setAlphaComponent(baseColor, 0);
        shadowPaint.setColor(darkColor);
    }

    public void drawBottomShadow(Canvas canvas, Matrix matrix, RectF bounds,
                                 int offsetY) {
        // Growing bottom and then shifting the rect up by offsetY keeps the bottom edge and raises
        // the top: top 10, bottom 50 and offsetY 8 give top 2, bottom 50.
        bounds.bottom += offsetY;
        bounds.offset(0, -offsetY);
        linearColors[0] = clearColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;
        // Runs clear at the top, mid halfway and dark at the bottom, and CLAMP holds the end
        // colors beyond the rect.
        linearPaint.setShader(new LinearGradient(bounds.left, bounds.top,
                bounds.left, bounds.bottom, linearColors, linearStops,
                Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds,
                                 int offsetY, float startAngle, float sweepAngle) {
        // A negative sweep takes the slice branch, which keeps bounds and is darkest at the rim;
        // otherwise the wedge path is built and bounds grow by offsetY.
        boolean drawSlice = sweepAngle < 0;
        Path circlePath = mCornerShadowPath;

        if (drawSlice) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = clearColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        } else {
            circlePath.rewind();
            circlePath.moveTo(bounds.centerX(), bounds.centerY());
            circlePath.arcTo(bounds, startAngle, sweepAngle);
            circlePath.close();
            // Negative insets grow every side, so a 40-wide rect with offsetY 8 becomes 56 wide,
            // radius 28.
            bounds.inset(-offsetY, -offsetY);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = clearColor;
        }

        final float radius = bounds.width() / 2f;
        // Returns before the division below and before canvas.save, so no save is left unrestored.
        if (radius <= 0f) {
            return;
        }
        // In the grown case this stop falls on the original arc edge: radius 28 and offsetY 8 give
        // 1 - 8/28 ≈ 0.714, and stop 2 becomes 0.857, halfway to the rim.
        final float multiplier = 1f - (offsetY / radius);
        radialStops[1] = multiplier;
        radialStops[2] = multiplier + (1 - multiplier) / 2;

        radialPaint.setShader(new RadialGradient(bounds.centerX(),
                bounds.centerY(), radius, radialColors, radialStops,
                Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        if (!drawSlice) {
            // Clipping out the wedge leaves only the ring outside the original arc for the radial
            // fill.
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
            canvas.drawPath(circlePath, mCornerShadowPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }
}
