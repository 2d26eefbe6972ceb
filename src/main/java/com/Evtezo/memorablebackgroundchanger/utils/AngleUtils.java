/*
 * Extends PointF with one static helper that gives the signed angle between two vectors.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.graphics.PointF;

/**
 * A 2-D vector, used to measure how far a two-finger gesture has turned.
 */
public class AngleUtils extends PointF {

    /**
     * Signed angle in degrees that turns {@code from} onto {@code to}, within -180..180. Positive
     * is clockwise on screen (y points down), as View.setRotation expects.
     */
    public static float computeAngle(AngleUtils from, AngleUtils to) {
        // The angle is atan2 of the cross and dot products. For example, from (1, 0) to (0, 1) the
        // cross is 1 and the dot is 0, which gives 90.
        double cross = from.x * to.y - from.y * to.x;
        double dot = from.x * to.x + from.y * to.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
