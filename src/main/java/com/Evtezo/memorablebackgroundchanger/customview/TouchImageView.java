/*
 * Shows a bitmap through its own image matrix, first fitted and centred, then moved and scaled by
 * fingers. fit() rebuilds the matrix from scratch whenever the bitmap, the view size or the
 * requested zoom changes, so any earlier pan or pinch is dropped at those points. onTouchEvent
 * instead edits the same matrix step by step, comparing each event's finger centroid and spread
 * with the values saved from the previous event. getCurrentZoom and getTransForm read the matrix
 * back so callers can map between view and bitmap coordinates.
 */
package com.Evtezo.memorablebackgroundchanger.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that two fingers zoom and pan. Its image matrix maps bitmap pixels to view
 * points: a bitmap pixel p is drawn at p * getCurrentZoom() + getTransForm().
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * This is a multiple of fitScale, not of the bitmap's own pixel size.
     */
    private static final float MAX_ZOOM = 10.0f;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private float zoom = 1.0f;
    /**
     * This is the scale at which the whole bitmap just fits. It is both the lower zoom limit and
     * the base of the upper one.
     */
    private float fitScale;
    private boolean pan = true;
    /**
     * These hold the previous event's finger count, centroid and mean spread. A move changes the
     * matrix only when its count equals lastCount.
     */
    private int lastCount;
    private float lastX, lastY, lastSpan;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Drawn at its own pixel size, so the image matrix works in bitmap pixels.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
        drawable.setTargetDensity(bm.getDensity());
        setImageDrawable(drawable);
        // This resets any earlier pan or zoom for the new image.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fit returns early until the view has a size, so this call lays out an image that was set
        // before measuring.
        fit();
    }

    /** 1 shows the whole image fitted and centred; 2 twice as large, still centred. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        fit();
    }

    /** With false, one finger does not pan. */
    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** The image matrix's scale: view pixels per bitmap pixel. */
    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The image matrix's translation: where bitmap pixel (0, 0) is drawn. */
    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Without a drawable or a laid-out size there is nothing to fit, and the matrix is left as
        // it was.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        // For example, a 1000x500 bitmap in a 400x400 view gives min(0.4, 0.8) = 0.4. With zoom 1
        // the image is drawn 400x200 and shifted down by (400 - 200) / 2 = 100.
        fitScale = Math.min(getWidth() / w, getHeight() / h);
        float scale = fitScale * zoom;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Follows the centre of the fingers down (pan) and their mean distance from it (zoom, between
     * the fitted size and MAX_ZOOM times it). A change in the number of fingers only re-anchors.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the leaving pointer is still in the event. It is left out so the
        // new anchor is taken from the fingers that stay.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0, span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // Spread is the mean distance of the fingers from their centroid. For two fingers this
            // is half their distance.
            if (i != skip) span += Math.hypot(event.getX(i) - x, event.getY(i) - y) / count;
        }
        // Down, pointer-down and pointer-up events only re-anchor, so adding or lifting a finger
        // never makes the image jump. One finger pans only while pan is true.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount && (count > 1 || pan)) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (count > 1 && lastSpan > 0) {
                float scale = getCurrentZoom();
                // The ratio span/lastSpan is clamped so the new scale stays between fitScale and
                // fitScale*MAX_ZOOM. For example, with fitScale 0.4, a current scale of 3.8 and a
                // ratio of 1.2, the upper bound is 4 / 3.8 ≈ 1.053, so the scale becomes 4.
                float factor = Math.max(fitScale / scale, Math.min(fitScale * MAX_ZOOM / scale, span / lastSpan));
                // Scaling about the current centroid keeps the bitmap point under the fingers in
                // place.
                matrix.postScale(factor, factor, x, y);
            }
            setImageMatrix(matrix);
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        // The event is always consumed, so the view receives the rest of the gesture.
        return true;
    }
}
