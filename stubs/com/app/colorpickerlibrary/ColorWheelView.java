/*
 * Stand-in for the colour picker library (not served here): a colour wheel, hue around the centre
 * and saturation outwards, each in `density` steps; touching selects the colour under the finger.
 */
package com.app.colorpickerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    /** Only FLOWER is used; it is drawn as the plain stepped wheel. */
    public enum WheelType { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int density = 12;
    private int selectedColor = Color.WHITE;
    private ColorSelectedListener listener;

    public ColorWheelView(Context context) {
        super(context);
    }

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDensity(int density) {
        this.density = Math.max(1, density);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Colour of hue step i and saturation step j (0 = innermost ring). */
    private int colorAt(int i, int j) {
        return Color.HSVToColor(new float[]{i * 360f / density, (j + 1f) / density, 1f});
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.95f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        float step = 360f / density;
        paint.setStyle(Paint.Style.FILL);
        // Outer rings first; each inner ring covers the middle of the one before.
        for (int j = density - 1; j >= 0; j--) {
            float rr = r * (j + 1) / density;
            oval.set(cx - rr, cy - rr, cx + rr, cy + rr);
            for (int i = 0; i < density; i++) {
                paint.setColor(colorAt(i, j));
                canvas.drawArc(oval, i * step, step, true, paint);
            }
        }
        // Marker at the selected colour's hue and saturation.
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        double a = Math.toRadians(hsv[0] + step / 2);
        float d = r * hsv[1] - r / density / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 40);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cx + (float) (d * Math.cos(a)), cy + (float) (d * Math.sin(a)), r / density / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = radius();
        double dist = Math.hypot(dx, dy);
        if (dist > r)
            return true;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int i = (int) (angle * density / 360) % density;
        int j = Math.min(density - 1, (int) (dist * density / r));
        int color = colorAt(i, j);
        if (color != selectedColor) {
            selectedColor = color;
            invalidate();
            if (listener != null)
                listener.onColorSelected(color);
        }
        return true;
    }
}
