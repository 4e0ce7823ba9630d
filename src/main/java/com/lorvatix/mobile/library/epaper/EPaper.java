/*
 * Records handwritten signatures from touch input into an offscreen DrawSurface and keeps each
 * finished stroke as pooled points, so strokes can be redrawn for undo and redo, serialized
 * through a StrokeParser and replayed. Touch events flow through obtainPoint and addPoint, which
 * emit cubic segments through drawSegment. ACTION_UP flushes the remaining points into
 * currentStroke. strokeCount marks how many leading entries of strokes are visible, while
 * actionTypes and actionIndex log stroke (1) and clear (2) actions. Timed playback runs on
 * playbackHandler, which draws one segment per message, delayed by the recorded time gaps.
 */
package com.lorvatix.mobile.library.epaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Android电子签名控件。
 *
 * 支持：
 * 1.在控件内使用手指/手写笔书写签名
 * 2.撤销/重做
 * 3.将签名序列化为数据
 * 4.加载并回放数据
 * 5.获取签名图片
 */
public class EPaper extends View {

    /**
     * Width defaults are in dp; initialize passes them through the setters, which convert them to
     * pixels.
     */
    public static final float DEFAULT_MAX_STROKE_WIDTH = 5f;
    public static final float DEFAULT_MIN_STROKE_WIDTH = 1.5f;
    public static final float DEFAULT_SMOOTHING_RATIO = 0.75f;
    /**
     * Fill color of every surface that ensureBitmap creates.
     */
    public static final int DEFAULT_DRAWING_BACKGROUND_COLOR = Color.TRANSPARENT;

    /**
     * Held in pixels; widthFor interpolates between these two values.
     */
    float maxStrokeWidth;
    float minStrokeWidth;
    /**
     * Passed to computeControlPoints. setSmoothingRatio clamps it to 0..1, but applyStrokeStyle
     * and restoreStyle assign it directly.
     */
    float smoothingRatio = DEFAULT_SMOOTHING_RATIO;
    int strokeColor = Color.BLACK;

    /**
     * Shared by live drawing and playback. Its stroke width also carries the width reached at the
     * end of the last segment, which drawSegment reads as the next segment's start width.
     */
    Paint paint;
    /**
     * Dirty rectangle of the segment being drawn; it drives the partial invalidate in drawSegment.
     */
    RectF drawBounds;
    /**
     * Union of every point drawn since the last resetBounds. getBitmap crops to it.
     */
    RectF strokeBounds;
    float density;
    SensorManager sensorManager;
    /**
     * Latest sensor readings, overwritten by sensorListener and stamped into every new point by
     * obtainPoint.
     */
    final float[] accelValues = new float[3];
    final float[] gyroValues = new float[3];
    final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, accelValues,
                        0, accelValues.length);
            }

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                System.arraycopy(event.values, 0, gyroValues,
                        0, gyroValues.length);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Chosen in initialize: the native parser when its library links, otherwise PlainStrokeParser.
     */
    StrokeParser parser;

    public EPaper(Context context) {
        this(context, null);
    }

    public EPaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initialize runs exactly once per view.
     */
    public EPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Registers the sensor listener. Only onDetachedFromWindow unregisters it.
     */
    private void initialize(Context context) {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        // Round caps let the many short lines drawSegment emits join without visible gaps.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setMaxStrokeWidth(DEFAULT_MAX_STROKE_WIDTH);
        setMinStrokeWidth(DEFAULT_MIN_STROKE_WIDTH);
        drawBounds = new RectF();
        strokeBounds = new RectF();
        // Leaves strokeBounds empty, so getBitmap returns null until something is drawn.
        resetBounds();

        // Both flags start true, so when there is no SensorManager the parser is told that both
        // sensors are absent.
        boolean noGyro = true;
        boolean noAccel = true;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                noAccel = false;
                sensorManager.registerListener(sensorListener, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }

            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                noGyro = false;
                sensorManager.registerListener(sensorListener, gyroscope,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        try {
            // Instance field initializers run before this constructor body, so pointPool and
            // strokePool already exist even though they are declared further down. The parser
            // shares them with the view.
            parser = new EPaperParserNative(pointPool, strokePool, density, noAccel, noGyro);
        } catch (LinkageError e) {
            // libepaper.so is missing (e.g. on the JVM): the plain stand-in codec takes over.
            parser = new PlainStrokeParser();
        }
    }

    /**
     * 返回电子签名控件的版本号
     */
    public static String getVersion() {
        return "4.5.1.1";
    }

    /**
     * Non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    BezierStroke currentStroke;
    /**
     * Snapshot taken by saveStyle, so that drawing stored strokes in their own style can be undone
     * by restoreStyle without losing the user's settings.
     */
    float savedMaxStrokeWidth;
    float savedMinStrokeWidth;
    int savedStrokeColor;
    float savedSmoothingRatio;

    /**
     * Redraws a finished stroke in its recorded style. It relies on control points and velocities
     * already set by addPoint or computeStrokeWidths. A one-point stroke becomes a dot; otherwise
     * one segment is drawn per consecutive pair.
     */
    void drawStroke(BezierStroke stroke) {
        List<BezierPoint> pointsToDraw = stroke.points;
        if (pointsToDraw.size() == 0) {
            return;
        }
        saveStyle();
        applyStrokeStyle(stroke);
        // drawSegment takes its start width from the paint, so the paint is seeded with the first
        // point's width.
        paint.setStrokeWidth(widthFor(pointsToDraw.get(0)));
        if (pointsToDraw.size() == 1) {
            drawDot(pointsToDraw.get(0));
        } else {
            for (int i = 1; i < pointsToDraw.size(); i++) {
                drawSegment(pointsToDraw.get(i - 1), pointsToDraw.get(i));
            }
        }
        restoreStyle();
    }

    /**
     * 清除当前控件上的签名（不影响当前的样式设置）。
     * 如果此时控件正在回放数据，则不做任何操作。
     */
    public void clear() {
        if (isReplaying()) {
            return;
        }
        // The strokes list itself is kept, so undo can bring the strokes back.
        resetBounds();
        // ensureBitmap may create the surface here. With a zero view size nothing is drawn, but
        // the counters below still change.
        if (ensureBitmap()) {
            drawSurface.clear();
            invalidate();
        }
        strokeCount = 0;

        /*
         * 丢弃可重做的操作，并记录一次清空操作（连续清空只记录一次）。
         */
        for (int i = actionTypes.size(); i > actionIndex; i--) {
            actionTypes.remove(actionTypes.size() - 1);
        }
        actionIndex = actionTypes.size();
        // Nothing is logged on an empty history, so clearing a fresh view cannot be undone.
        if (actionTypes.size() > 0
                && actionTypes.get(actionTypes.size() - 1) != 2) {
            actionTypes.add(2);
            actionIndex++;
        }
    }

    /**
     * For a finger, the width falls linearly with velocity and reaches the minimum at velocity 7;
     * for example, max 10 px, min 3 px and velocity 3.5 give 10 - 7 * 0.5 = 6.5. For a stylus, the
     * width grows with pressure: pressure 0.5 gives 3 + 7 * 0.5 = 6.5.
     */
    float widthFor(BezierPoint point) {
        boolean stylus = (point.tool == MotionEvent.TOOL_TYPE_STYLUS);
        if (!stylus) {
            return maxStrokeWidth - (maxStrokeWidth - minStrokeWidth)
                    * Math.min(point.velocity / 7f, 1);
        } else {
            return minStrokeWidth + (maxStrokeWidth - minStrokeWidth)
                    * point.pressure;
        }
    }

    /**
     * left and top start at the largest float, so the first expandBounds replaces them, and
     * width() stays negative until points arrive.
     */
    void resetBounds() {
        strokeBounds.left = Float.MAX_VALUE;
        strokeBounds.top = Float.MAX_VALUE;
        strokeBounds.right = Float.MIN_VALUE;
        strokeBounds.bottom = Float.MIN_VALUE;
    }

    /**
     * Overwrites the live style fields. Callers bracket it with saveStyle and restoreStyle.
     */
    void applyStrokeStyle(BezierStroke stroke) {
        maxStrokeWidth = stroke.maxStrokeWidth;
        minStrokeWidth = stroke.minStrokeWidth;
        strokeColor = stroke.strokeColor;
        smoothingRatio = stroke.smoothingRatio;
        paint.setColor(strokeColor);
    }

    void saveStyle() {
        savedMaxStrokeWidth = maxStrokeWidth;
        savedMinStrokeWidth = minStrokeWidth;
        savedStrokeColor = strokeColor;
        savedSmoothingRatio = smoothingRatio;
    }

    /**
     * The radius is half the current paint width, so the caller must set that width first.
     */
    void drawDot(BezierPoint point) {
        expandBounds(point.x, point.y);
        drawSurface.drawDot(point.x, point.y,
                paint.getStrokeWidth() / 2, paint);
        invalidate();
    }

    void restoreStyle() {
        maxStrokeWidth = savedMaxStrokeWidth;
        minStrokeWidth = savedMinStrokeWidth;
        strokeColor = savedStrokeColor;
        smoothingRatio = savedSmoothingRatio;
        paint.setColor(strokeColor);
    }

    /**
     * 导出当前控件上包含签名的内容区域, 以Bitmap形式返回。
     * <p>
     * 当控件没有包含任何签名或控件正在回放时，返回null值。
     */
    public Bitmap getBitmap() {
        if (isReplaying()) {
            return null;
        }
        if (drawSurface == null) {
            return null;
        }
        if (strokeBounds.width() <= 0
                || strokeBounds.height() <= 0) {
            return null;
        }

        Bitmap bitmap = drawSurface.snapshot();
        if (bitmap == null) {
            return null;
        }
        // A margin of half the current maximum width keeps thick stroke edges inside the crop.
        // Example: left 40, top 50, right 140, bottom 90 and max 8 give x 36, y 46, width 108,
        // height 48.
        int x = (int)(strokeBounds.left - maxStrokeWidth / 2);
        int y = (int)(strokeBounds.top - maxStrokeWidth / 2);
        x = Math.max(x, 0);
        y = Math.max(y, 0);
        int width = (int)(strokeBounds.width() + maxStrokeWidth);
        int height = (int)(strokeBounds.height() + maxStrokeWidth);
        // Clips the crop to the snapshot's size when the margin runs past its right or bottom
        // edge.
        width = Math.min(width, bitmap.getWidth() - x);
        height = Math.min(height, bitmap.getHeight() - y);
        if (x == 0 && y == 0
                && bitmap.getWidth() == width
                && bitmap.getHeight() == height) {
            // When the crop covers the whole snapshot, the snapshot itself is returned. Otherwise
            // it is recycled after the copy is made.
            return bitmap;
        }
        try {
            return Bitmap.createBitmap(bitmap, x, y, width, height);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * 将控件数据序列化为byte数组。
     * 控件未包含任何签名数据或控件正在回放时，返回null值。
     * <p>
     * 使用{@link #replay(byte[], boolean)}方法加载并回放数据。
     */
    public byte[] getData() {
        if (isReplaying()) {
            return null;
        }
        if (strokes.size() == 0 || strokeCount == 0) {
            return null;
        }
        // Only the visible prefix is serialized; undone strokes kept for redo are left out. The
        // view size goes along with the strokes.
        List<BezierStroke> strokesToParse = strokes.subList(0,
                Math.min(strokeCount, strokes.size()));
        return parser.serialize(strokesToParse, getWidth(), getHeight());
    }

    float getSmoothingRatio() {
        return smoothingRatio;
    }

    /**
     * 判断当前控件是否正在回放签名。
     * <p>
     * 可调用{@link #replay()}或{@link #replay(byte[], boolean)}方法来回放签名。
     */
    public boolean isReplaying() {
        // Playback counts as running while a range or step message is still queued.
        return playbackHandler.hasMessages(MSG_DRAW_RANGE)
                || playbackHandler.hasMessages(MSG_DRAW_STEP);
    }

    /**
     * 判断控件是否未包含任何内容。
     */
    public boolean isViewEmpty() {
        return strokeCount == 0 || strokes.size() == 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // recycle stops playback and drops the surface.
        recycle();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ensureBitmap creates the surface when it is missing, e.g. after recycle() or a detach.
        if (!ensureBitmap()) {
            return;
        }
        drawSurface.drawTo(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // clear() logs a clear action, and its ensureBitmap call rebuilds the surface at the new
        // size. Earlier ink is erased but the strokes stay available to undo.
        clear();
    }

    /**
     * Capacities are 1024 points and 128 strokes. When acquire returns null, the callers allocate
     * new objects instead.
     */
    ObjectPool<BezierPoint> pointPool = new BoundedObjectPool<BezierPoint>(1024);
    /**
     * Sliding window used by addPoint. It holds at most two points between touch events and
     * briefly three.
     */
    ArrayList<BezierPoint> currentPoints = new ArrayList<>();
    /**
     * All recorded strokes, including undone ones beyond strokeCount that redo can restore.
     */
    ArrayList<BezierStroke> strokes = new ArrayList<>();
    int strokeCount = 0;
    ObjectPool<BezierStroke> strokePool = new BoundedObjectPool<BezierStroke>(128);

    /**
     * Strokes store copies because the window point is recycled into the pool right after it is
     * copied.
     */
    BezierPoint copyPoint(BezierPoint point) {
        BezierPoint copy = pointPool.acquire();
        if (copy == null) {
            copy = new BezierPoint();
        }
        return copy.copyFrom(point);
    }

    /**
     * Stamps the current accelerometer and gyroscope readings into the point.
     */
    BezierPoint obtainPoint(float x, float y, long time,
            float pressure, int toolType, float touchMajor, float orientation) {
        BezierPoint point = pointPool.acquire();
        if (point == null) {
            point = new BezierPoint();
        }
        return point.set(x, y, time, pressure, toolType,
                accelValues[0], accelValues[1], accelValues[2],
                gyroValues[0], gyroValues[1], gyroValues[2], touchMajor, orientation);
    }

    void expandBounds(float x, float y) {
        if (x < strokeBounds.left) {
            strokeBounds.left = x;
        }
        if (x > strokeBounds.right) {
            strokeBounds.right = x;
        }

        if (y < strokeBounds.top) {
            strokeBounds.top = y;
        }
        if (y > strokeBounds.bottom) {
            strokeBounds.bottom = y;
        }
    }

    void addPoint(BezierPoint point) {
        currentPoints.add(point);
        int pointCount = currentPoints.size();
        // The first point has no neighbours, so only the starting width is set.
        if (pointCount == 1) { // 第一个点
            point.velocity = 0;
            paint.setStrokeWidth(widthFor(point));
        } else if (pointCount == 2) { // 第二个点，计算第一个点的控制点
            BezierPoint point0 = currentPoints.get(0);
            point.velocity = point0.velocityTo(point, density);
            point0.velocity += point.velocity / 2;
            point0.computeControlPoints(null, point, smoothingRatio);
            paint.setStrokeWidth(widthFor(point0));
        } else if (pointCount == 3) { // 第三个点，绘制前两个点之间的曲线
            BezierPoint point0 = currentPoints.get(0);
            BezierPoint point1 = currentPoints.get(1);
            point1.computeControlPoints(point0, point, smoothingRatio);
            point.velocity = point1.velocityTo(point, density);
            drawSegment(point0, point1);
            // The oldest point leaves the window: a copy goes into the stroke and the original
            // goes back to the pool, leaving two points.
            BezierPoint point2Dequeue = currentPoints.remove(0);
            BezierPoint point2 = point2Dequeue;
            currentStroke.addPoint(copyPoint(point2));
            recyclePoint(point2Dequeue);
        }
    }

    /*
     * 使用三次贝塞尔曲线在point0和point1之间画线。控制点需预先计算；
     * 笔画宽度根据速度变化在两点之间插值。
     */
    void drawSegment(BezierPoint point0, BezierPoint point1) {
        drawBounds.left = Math.min(point0.x, point1.x);
        drawBounds.right = Math.max(point0.x, point1.x);
        drawBounds.top = Math.min(point0.y, point1.y);
        drawBounds.bottom = Math.max(point0.y, point1.y);

        expandBounds(point0.x, point0.y);
        expandBounds(point1.x, point1.y);

        // A zero time gap gives an infinite or NaN rate. Math.min caps speedRatio at 1 for an
        // infinite rate; a NaN rate (no velocity change) is treated as 0.
        long timeInterval = point1.time - point0.time;
        float velocity = Math.abs((point1.velocity - point0.velocity) / timeInterval);
        if (Float.isNaN(velocity)) {
            velocity = 0;
        }
        // The target width moves only part of the way toward point1's width, between 0.22 and 1,
        // which damps sudden width jumps. Example: start 6, end 2 and velocity 0 give a ratio of
        // 0.22 and a target of 6 * 0.78 + 2 * 0.22 = 5.12.
        float speedRatioRatio = velocity * 0.1f / 3.0f;
        float speedRatio = 0.22f + speedRatioRatio;
        speedRatio = Math.min(speedRatio, 1);

        float endPointStrokeWidth = widthFor(point1);
        float startPointStrokeWidth = paint.getStrokeWidth();
        float targetPointStrokeWidth = endPointStrokeWidth * speedRatio + (1 - speedRatio)
                * startPointStrokeWidth;
        float strokeWidthGap = targetPointStrokeWidth - startPointStrokeWidth;

        // The loop walks the cubic by adding the first difference, then updating it from the
        // second difference and the second from the third. Each step costs only additions, and
        // segmentCount steps are taken.
        int segmentCount = BezierPoint.computeCurveCoefficients(point0, point1, curveCoefficients);
        float[] coefficients = curveCoefficients;
        float dx = coefficients[0];
        float dy = coefficients[1];
        float dx2 = coefficients[2];
        float dy2 = coefficients[3];
        float dx3 = coefficients[4];
        float dy3 = coefficients[5];

        float lastPointX = point0.x;
        float lastPointY = point0.y;
        int n = 0;
        while (n++ < segmentCount) {
            float currentPointX = lastPointX + dx;
            float currentPointY = lastPointY + dy;

            // The width ramps linearly across the steps. Example: 4 steps from 6 toward 5.12 give
            // 5.78, 5.56, 5.34 and 5.12.
            paint.setStrokeWidth(n * strokeWidthGap / segmentCount + startPointStrokeWidth);
            drawSurface.drawLine(lastPointX, lastPointY, currentPointX,
                    currentPointY, paint);
            drawBounds.left = Math.min(drawBounds.left, currentPointX);
            drawBounds.right = Math.max(drawBounds.right, currentPointX);
            drawBounds.top = Math.min(drawBounds.top, currentPointY);
            drawBounds.bottom = Math.max(drawBounds.bottom, currentPointY);
            lastPointX = currentPointX;
            lastPointY = currentPointY;
            dx += dx2;
            dy += dy2;
            dx2 += dx3;
            dy2 += dy3;
        }

        // A closing line lands exactly on point1. It also leaves the paint at the target width,
        // which becomes the next segment's start width.
        paint.setStrokeWidth(targetPointStrokeWidth);
        drawSurface.drawLine(lastPointX, lastPointY, point1.x, point1.y,
                paint);

        // Only the segment's box, padded by half the maximum width, is invalidated.
        invalidate((int)(drawBounds.left - maxStrokeWidth / 2), (int)(drawBounds.top - maxStrokeWidth / 2),
                (int)(drawBounds.right + maxStrokeWidth / 2), (int)(drawBounds.bottom + maxStrokeWidth / 2));

    }

    /**
     * Records the current style in the stroke, so later redraws and serialization keep it.
     */
    BezierStroke obtainStroke() {
        BezierStroke stroke = strokePool.acquire();
        if (stroke == null) {
            stroke = new BezierStroke();
        }
        return stroke.set(maxStrokeWidth, minStrokeWidth,
                smoothingRatio, strokeColor);
    }

    void recyclePoint(BezierPoint point) {
        pointPool.release(point);
    }

    /**
     * Returns the stroke's points and then the stroke to the pools. The stroke must not be used
     * afterwards.
     */
    void recycleStroke(BezierStroke stroke) {
        for (BezierPoint point : stroke.points) {
            recyclePoint(point);
        }
        stroke.points.clear();
        strokePool.release(stroke);
    }

    /**
     * Scratch buffer refilled by computeCurveCoefficients on every drawSegment call, which avoids
     * a new allocation per segment.
     */
    final float[] curveCoefficients = new float[6];
    /**
     * Null until the first ensureBitmap call with a non-zero size, and again after releaseBitmap.
     */
    DrawSurface drawSurface;

    /**
     * Returns false while the view has no size, and true once a surface of the current size
     * exists.
     */
    boolean ensureBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        // The surface is rebuilt when it is missing or the size changed; the old content is dropped.
        if (drawSurface == null
                || width != drawSurface.getWidth()
                || height != drawSurface.getHeight()) {
            releaseBitmap();
            drawSurface = new BitmapSurface(width, height, Bitmap.Config.ARGB_8888,
                    DEFAULT_DRAWING_BACKGROUND_COLOR);
            return true;
        }
        return true;
    }

    void releaseBitmap() {
        if (drawSurface != null) {
            drawSurface.release();
            drawSurface = null;
        }
    }

    /**
     * Rebuilds the velocities and control points of parsed strokes with the same rules as
     * addPoint: the first point starts at 0 and gains half of the second point's velocity. An
     * infinite velocity is replaced by the preceding point's velocity.
     */
    void computeStrokeWidths(BezierStroke stroke) {
        List<BezierPoint> points = stroke.points;
        if (points.size() == 0) {
            return;
        } else if (points.size() == 1) {
            points.get(0).velocity = 0;
            return;
        }
        BezierPoint previousPoint = null;
        BezierPoint currentPoint = null;
        BezierPoint nextPoint = null;
        for (int i = 1; i < points.size(); i++) {
            previousPoint = points.get(i - 1);
            currentPoint = points.get(i);
            if (i == 1) {
                previousPoint.velocity = 0;
                currentPoint.velocity = previousPoint
                        .velocityTo(currentPoint, density);
                if (currentPoint.velocity == Float.POSITIVE_INFINITY) {
                    currentPoint.velocity = previousPoint.velocity;
                }
                previousPoint.velocity += currentPoint.velocity / 2;
                previousPoint.computeControlPoints(null, currentPoint, smoothingRatio);
            }
            nextPoint = null;
            if (i + 1 < points.size()) {
                nextPoint = points.get(i + 1);
            }
            // The last point gets a null successor.
            currentPoint.computeControlPoints(previousPoint, nextPoint, smoothingRatio);
            if (nextPoint != null) {
                nextPoint.velocity = currentPoint.velocityTo(nextPoint, density);
                if (nextPoint.velocity == Float.POSITIVE_INFINITY) {
                    nextPoint.velocity = currentPoint.velocity;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isReplaying()) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Starting a stroke discards redo history: strokes beyond strokeCount go back to
                // the pools and actionTypes is trimmed to strokeCount entries.
                for (int i = strokes.size(); i > strokeCount; i--) {
                    recycleStroke(strokes.remove(strokes.size() - 1));
                }
                for (int i = actionTypes.size(); i > strokeCount; i--) {
                    actionTypes.remove(actionTypes.size() - 1);
                }
                actionIndex = actionTypes.size();
                currentStroke = obtainStroke();
            }
            // ACTION_DOWN falls through, so its position becomes the stroke's first point. The
            // filter applies only to genuine MOVE events; a filtered move is still consumed.
            case MotionEvent.ACTION_MOVE: {
                if (action == MotionEvent.ACTION_MOVE) {
                    BezierPoint previousPoint = currentPoints
                            .get(currentPoints.size() - 1);
                    boolean filterOut = previousPoint.shouldFilter(event.getX(),
                            event.getY());
                    if (filterOut) {
                        return true;
                    }
                }
                // Only the current position is read, not historical samples, and the tool type
                // comes from pointer index 0.
                addPoint(obtainPoint(event.getX(), event.getY(),
                        event.getEventTime(), event.getPressure(),
                        event.getToolType(0), event.getTouchMajor(), event.getOrientation()));
                return true;
            }
            // A cancelled gesture is kept as a finished stroke, just like a lifted finger.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // addPoint never leaves three points in the window, so only a tap (one point) or a
                // pending final segment (two points) needs flushing here.
                if (currentPoints.size() == 1) {
                    drawDot(currentPoints.get(0));
                    currentStroke.addPoint(copyPoint(currentPoints.get(0)));
                    recyclePoint(currentPoints.get(0));
                } else if (currentPoints.size() == 2) {
                    currentPoints.get(1).computeControlPoints(currentPoints.get(0), null,
                            smoothingRatio);
                    drawSegment(currentPoints.get(0), currentPoints.get(1));
                    currentStroke.addPoint(copyPoint(currentPoints.get(0)));
                    currentStroke.addPoint(copyPoint(currentPoints.get(1)));
                    recyclePoint(currentPoints.get(0));
                    recyclePoint(currentPoints.get(1));
                }
                currentPoints.clear();
                // DOWN trimmed strokes to strokeCount entries, so after this add strokes.size()
                // equals strokeCount again.
                strokeCount++;
                strokes.add(currentStroke);
                currentStroke = null;
                actionTypes.add(1);
                actionIndex++;
                return true;
            }
            // Other actions, such as extra pointers, are consumed without drawing anything.
            default:
                return true;
        }
    }

    /**
     * 释放EPaper资源。<br/>
     */
    public void recycle() {
        // The view can still be used afterwards: the next draw creates a new surface.
        clear();
        // Releasing the surface is enough for a later redraw, because ensureBitmap recreates it on
        // demand.
        releaseBitmap();
        playbackHandler.removeMessages(MSG_DRAW_STEP);
        playbackHandler.removeMessages(MSG_DRAW_RANGE);
    }

    /**
     * 重做上一次被{@link #undo()}撤销的操作。<br/>
     * 控件正在回放时不做任何操作。
     */
    public void redo() {
        if (isReplaying()) {
            return;
        }
        if (drawSurface == null) {
            return;
        }
        if (strokes.size() == 0) {
            return;
        }
        if (actionTypes.size() == 0) {
            return;
        }
        if (actionIndex == actionTypes.size()) {
            return;
        }
        resetBounds();
        drawSurface.clear();

        // Applies the action at actionIndex: a clear hides every stroke, and a stroke action shows
        // one more. The visible prefix is then redrawn from a blank surface.
        int actionType = actionTypes.get(actionIndex++);
        strokeCount = (actionType == 2) ? 0 : strokeCount + 1;
        // The min call keeps the index inside strokes if strokeCount ever runs past it.
        for (int i = 0, c = Math.min(strokeCount, strokes.size()); i < c; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

    /**
     * 从头回放当前控件上的签名过程。<br/>
     * 请注意，如果要加载签名数据，请调用{@link #replay(byte[], boolean)}。
     */
    public void replay() {
        if (isReplaying()) {
            return;
        }
        if (drawSurface == null) {
            return;
        }
        resetBounds();
        drawSurface.clear();
        // Plays back every visible stroke from the first one, with its recorded timing.
        createRangeMessage(0, strokeCount).sendToTarget();
    }

    /**
     * Number of logged actions that are currently applied. Entries from this index on can be
     * redone.
     */
    int actionIndex = 0;
    ArrayList<Integer> actionTypes = new ArrayList<>();

    /**
     * isReplaying treats either code still queued as playback in progress.
     */
    final static int MSG_DRAW_STEP = 2;
    final static int MSG_DRAW_RANGE = 1;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the view.
     */
    Handler playbackHandler = new PlaybackHandler();

    Message createStepMessage(int step) {
        Message msg = Message.obtain(playbackHandler);
        msg.what = MSG_DRAW_STEP;
        msg.arg1 = step;
        return msg;
    }

    Message createRangeMessage(int start, int end) {
        Message msg = Message.obtain(playbackHandler);
        msg.what = MSG_DRAW_RANGE;
        msg.arg1 = start;
        msg.arg2 = end;
        return msg;
    }

    @SuppressLint("HandlerLeak")
    private class PlaybackHandler extends Handler {
        private int currentIndex = 0;
        private int endIndex = 0;

        /**
         * The next stroke waits for the pen-up gap. Example: the last point at 1200 ms and the
         * next first point at 1500 ms give a 300 ms delay. restoreStyle after the final stroke
         * balances the saveStyle done at index 0.
         */
        private void scheduleNext(long lastPointTime) {
            int nextDrawIndex = currentIndex + 1;
            if (nextDrawIndex >= endIndex) {
                restoreStyle();
                return;
            }

            Message nextMessage = createRangeMessage(currentIndex + 1,
                    endIndex);
            BezierStroke nextStroke = strokes.get(currentIndex + 1);
            List<BezierPoint> nextPoints = nextStroke.points;
            if (nextPoints.size() == 0
                    || lastPointTime == -1) {
                playbackHandler.sendMessage(nextMessage);
            } else {
                BezierPoint firstPoint = nextPoints.get(0);
                playbackHandler.sendMessageDelayed(nextMessage,
                        firstPoint.time - lastPointTime);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DRAW_RANGE) {
                currentIndex = msg.arg1;
                endIndex = msg.arg2;
                // An empty range stops before saveStyle, so nothing needs restoring.
                if (currentIndex >= endIndex) {
                    return;
                }
                // The user's style is saved once, when playback starts from the first stroke.
                if (currentIndex == 0) {
                    saveStyle();
                }
                BezierStroke stroke = strokes
                        .get(msg.arg1);
                applyStrokeStyle(stroke);
                List<BezierPoint> points = stroke.points;
                if (points.size() > 0) {
                    // drawSegment starts from the paint width, so it is seeded from the stroke's
                    // first point.
                    paint.setStrokeWidth(widthFor(points.get(0)));
                }

                // Step 1 draws the segment from point 0 to point 1. For a single-point stroke the
                // step handler ignores arg1 and draws a dot.
                Message nextMessage = createStepMessage(1);
                nextMessage.sendToTarget();
            } else if (msg.what == MSG_DRAW_STEP) {
                if (currentIndex >= endIndex) {
                    return;
                }
                BezierStroke stroke = strokes.get(currentIndex);

                List<BezierPoint> points = stroke.points;
                int i = msg.arg1;
                // -1 marks an empty stroke, which tells scheduleNext to send the next stroke
                // without delay.
                long lastPointTime = points.size() == 0 ? -1
                        : (points.size() == 1 ? points.get(0).time
                                : points.get(points.size() - 1).time);

                if (points.size() == 0) // 空笔画
                {
                    /*
                     * 结束
                     */
                } else if (points.size() == 1) // 单点笔画
                {
                    drawDot(points.get(0));
                    /*
                     * 结束
                     */
                } else {
                    drawSegment(points.get(i - 1), points.get(i));

                    // Steps through the stroke's points, each delayed by the gap between the
                    // recorded times of points i and i + 1.
                    if (i != points.size() - 1) // 当前笔画没结束，发送下一个点
                    {
                        Message nextMessage = createStepMessage(i + 1);
                        long duration = points.get(i + 1).time
                                - points.get(i).time;
                        playbackHandler.sendMessageDelayed(
                                nextMessage,
                                duration);
                        return;
                    }
                }
                scheduleNext(lastPointTime);
            }
        }
    }

    /**
     * 设置当前控件所绘制的签名的最大笔画宽度(单位:dp)。<br/>
     * 实际的笔画宽度可根据绘制速度而改变，但不会超过最大宽度。
     *
     * @param maxStrokeWidth 最大笔画宽度(dp)
     */
    public void setMaxStrokeWidth(float maxStrokeWidth) {
        // Ignored during playback, because restoreStyle would overwrite the value when playback
        // ends.
        if (isReplaying()) {
            return;
        }
        // Converts dp to pixels; for example, 5 dp at density 2 becomes 10 px.
        this.maxStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, maxStrokeWidth,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置当前控件所绘制的签名的最小笔画宽度(单位:dp)。<br/>
     * 实际的笔画宽度可根据绘制速度而改变，但不会比这个宽度小。
     *
     * @param minStrokeWidth 最小笔画宽度(dp)
     */
    public void setMinStrokeWidth(float minStrokeWidth) {
        if (isReplaying()) {
            return;
        }
        this.minStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, minStrokeWidth,
                getResources().getDisplayMetrics());
    }

    void setSmoothingRatio(float smoothingRatio) {
        // Clamps to 0..1: for example, 1.4 becomes 1 and -0.2 becomes 0. Unlike the public
        // setters, this is not blocked during playback.
        this.smoothingRatio = Math.max(Math.min(smoothingRatio, 1), 0);
    }

    /**
     * 设定控件绘制的签名的颜色
     */
    public void setStrokeColor(int strokeColor) {
        if (isReplaying()) {
            return;
        }
        this.strokeColor = strokeColor;
        paint.setColor(strokeColor);
    }

    /**
     * 加载控件数据。调用{@link #getData()}可将控件签名序列化为数据。<br/>
     * 使用{@link #replay()}回放已加载的数据。<br/>
     * 如果控件尚未完成布局，会在布局完成后再加载。
     *
     * @param data    EPaper数据
     * @param instant true表示立即绘制全部签名; false表示重放签名全过程。
     * @return true表示已开始加载数据
     */
    public boolean replay(final byte[] data, final boolean instant) {
        if (isReplaying()) {
            return false;
        }
        if (ViewStateChecker.isReady(this)) {
            // Parses at the current view size.
            ArrayList<BezierStroke> strokesToReplay = parser.parse(data, getWidth(), getHeight());
            if (strokesToReplay == null || strokesToReplay.size() == 0) {
                return false;
            }
            // The old strokes go back to the pools. The history becomes one stroke action per
            // parsed stroke, all applied, so there is nothing to redo.
            for (BezierStroke stroke : strokes) {
                recycleStroke(stroke);
            }
            strokes.clear();
            strokes = strokesToReplay;
            resetBounds();
            drawSurface.clear();
            actionTypes.clear();
            actionIndex = strokes.size();
            for (int i = 0; i < actionIndex; i++) {
                actionTypes.add(1);
            }
            strokeCount = strokes.size();
            // drawSegment needs velocities and control points, so they are rebuilt before anything
            // is drawn.
            for (int i = 0; i < strokeCount; i++) {
                BezierStroke stroke = strokes.get(i);
                computeStrokeWidths(stroke);
            }
            // instant draws everything at once; otherwise the strokes are played back with their
            // recorded timing.
            if (instant) {
                for (int i = 0; i < strokeCount; i++) {
                    drawStroke(strokes.get(i));
                }
            } else {
                createRangeMessage(0, strokeCount)
                        .sendToTarget();
            }
            invalidate();
            return true;
        } else {
            // Parsed at size 0 only to validate the data. The result is not kept, and the real
            // parse happens in the retry after layout.
            ArrayList<BezierStroke> strokesToReplay = parser.parse(data, 0, 0);
            if (strokesToReplay == null || strokesToReplay.size() == 0) {
                return false;
            }
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before retrying, so the retry runs once per
                    // call.
                    ViewTreeListeners.removeOnGlobalLayoutListener(
                            getViewTreeObserver(), this);
                    replay(data, instant);
                }
            });
            return true;
        }
    }

    /**
     * 撤销上一次操作（笔画或清空）。<br/>
     * 控件正在回放时不做任何操作。
     */
    public void undo() {
        if (isReplaying()) {
            return;
        }
        if (drawSurface == null) {
            return;
        }
        if (strokes.size() == 0) {
            return;
        }
        if (actionTypes.size() == 0) {
            return;
        }
        if (actionIndex == 0) {
            return;
        }
        resetBounds();
        drawSurface.clear();
        // Steps actionIndex back. Undoing a clear shows as many strokes as the new actionIndex;
        // undoing a stroke shows one fewer. Example: actions [1,1,2] at index 3 become index 2,
        // and both strokes reappear.
        strokeCount = actionTypes.get(--actionIndex) == 2 ? actionIndex
                : strokeCount - 1;
        for (int i = 0, c = Math.min(strokeCount, strokes.size()); i < c; i++) {
            drawStroke(strokes.get(i));
        }
        invalidate();
    }

}
