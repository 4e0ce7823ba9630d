/*
 * Holds one stroke's points in drawing order, together with its width range, smoothing ratio and
 * colour; set changes only the style, leaves the points untouched and returns this for chaining.
 */
package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;

/**
 * The points of one stroke with the style it was drawn in.
 */
class BezierStroke {
    final ArrayList<BezierPoint> points = new ArrayList<>();
    float maxStrokeWidth;
    float minStrokeWidth;
    float smoothingRatio;
    int strokeColor;

    BezierStroke set(float maxStrokeWidth, float minStrokeWidth, float smoothingRatio, int strokeColor) {
        this.maxStrokeWidth = maxStrokeWidth;
        this.minStrokeWidth = minStrokeWidth;
        this.smoothingRatio = smoothingRatio;
        this.strokeColor = strokeColor;
        return this;
    }

    void addPoint(BezierPoint point) {
        points.add(point);
    }
}
