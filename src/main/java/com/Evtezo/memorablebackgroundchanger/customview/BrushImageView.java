/*
 * Draws a brush cursor: a stroked ring of the brush's radius, drawn offset pixels above the touch
 * point, and a filled dot of radius 8 on the touch point. Callers set the public fields and
 * invalidate the view to redraw.
 */
package com.Evtezo.memorablebackgroundchanger.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush cursor over the preview image. (centerX, centerY) is the finger; the stroke lands
 * offset pixels above it, where the circle of the brush's radius is drawn.
 */
public class BrushImageView extends View {
    /**
     * These are plain fields read only in onDraw. With offset 0 the ring is centred on the dot.
     */
    public float centerX, centerY, radius, offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context) {
        this(context, null);
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#d00ad3"));
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both circles share one paint, so the style is switched before each draw. The 3 px stroke
        // width affects only the ring.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY - offset, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, 8, paint);
    }
}
