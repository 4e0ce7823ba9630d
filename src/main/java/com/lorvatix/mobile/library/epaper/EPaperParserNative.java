/*
 * Implements StrokeParser by handing parsing and serialization to native methods of the epaper
 * library, which is loaded when the class is initialized. acquirePoint and acquireStroke build
 * points and strokes from the pools the view passes in, and allocate new ones when a pool yields
 * null.
 */
package com.lorvatix.mobile.library.epaper;

import java.util.ArrayList;
import java.util.List;

@KeepAnnotation
class EPaperParserNative implements StrokeParser {

    static {
        // A failed load throws UnsatisfiedLinkError, and later uses of the class throw
        // NoClassDefFoundError. Both are LinkageError, which EPaper's initialize catches.
        System.loadLibrary("epaper");
    }

    private final ObjectPool<BezierPoint> pointPool;
    private final ObjectPool<BezierStroke> strokePool;

    EPaperParserNative(ObjectPool<BezierPoint> pointPool, ObjectPool<BezierStroke> strokePool,
            float density, boolean noAccel, boolean noGyro) {
        this.pointPool = pointPool;
        this.strokePool = strokePool;
        // Native setup receives the screen density and whether the accelerometer or gyroscope is
        // absent.
        _f60d98748f709049349fab905250c8623ca80aeb(density, noAccel, noGyro);
    }

    @Override
    public ArrayList<BezierStroke> parse(byte[] data, int desWidth, int desHeight) {
        return _80f3af7d3f4022403ba4c804cb60ff2e7e7d04a1(data, desWidth, desHeight);
    }

    @Override
    public byte[] serialize(List<BezierStroke> strokes, int sourceWidth,
            int sourceHeight) {
        // The total point count across all strokes is passed along with the list; for example,
        // strokes of 3 and 5 points give 8.
        int pointCount = 0;

        int strokesCount = strokes.size();
        for (int i = 0; i < strokes.size(); ++i) {
            pointCount += strokes.get(i).points.size();
        }
        return _6ef9478349bfa8ff6c6e5f1f25fdb213ce9e3553(strokes, strokesCount, pointCount, sourceWidth, sourceHeight);
    }

    private native ArrayList<BezierStroke> _80f3af7d3f4022403ba4c804cb60ff2e7e7d04a1(byte[] data, int desWidth, int desHeight);

    private native void _f60d98748f709049349fab905250c8623ca80aeb(float density, boolean noAccel, boolean noGyro);

    private native byte[] _6ef9478349bfa8ff6c6e5f1f25fdb213ce9e3553(List<BezierStroke> strokes, int strokesCount,
            int pointCount, int sourceWidth, int sourceHeight);

    /**
     * Fills a pooled point with every recorded touch and sensor value.
     */
    @KeepAnnotation
    BezierPoint acquirePoint(float x, float y, long time, float pressure, int toolType,
            float accelX, float accelY, float accelZ, float gyroX, float gyroY, float gyroZ,
            float touchMajor, float orientation) {
        BezierPoint point = pointPool.acquire();
        if (point == null) {
            point = new BezierPoint();
        }
        return point.set(x, y, time, pressure, toolType,
                accelX, accelY, accelZ, gyroX, gyroY, gyroZ, touchMajor, orientation);
    }

    /**
     * Returns a pooled stroke carrying the given style.
     */
    @KeepAnnotation
    BezierStroke acquireStroke(float maxStrokeWidth, float minStrokeWidth,
            float smoothingRatio, int strokeColor) {
        BezierStroke stroke = strokePool.acquire();
        if (stroke == null) {
            stroke = new BezierStroke();
        }
        return stroke.set(maxStrokeWidth, minStrokeWidth, smoothingRatio, strokeColor);
    }

}
