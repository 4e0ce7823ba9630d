package com.lorvatix.mobile.library.epaper;

/**
 * One touch sample of a stroke, with the cubic Bézier control points that join it to its
 * neighbours and the velocity that sets its width.
 */
class BezierPoint {
    /**
     * Position in view pixels at the moment of the sample.
     */
    float x;
    float y;
    long time;
    float pressure;
    int tool;
    float accelX, accelY, accelZ;
    float gyroX, gyroY, gyroZ;
    float touchMajor;
    float orientation;
    /** Speed in dp per millisecond from the previous point. */
    float velocity;
    /** Control point before (in) and after (out) this point. */
    float inX, inY, outX, outY;

    BezierPoint set(float x, float y, long time, float pressure, int toolType,
            float accelX, float accelY, float accelZ, float gyroX, float gyroY, float gyroZ,
            float touchMajor, float orientation) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
        this.tool = toolType;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
        this.gyroX = gyroX;
        this.gyroY = gyroY;
        this.gyroZ = gyroZ;
        this.touchMajor = touchMajor;
        this.orientation = orientation;
        // Derived state is reset so a reused instance keeps nothing from its last sample. Control
        // points start on the point, so the segment stays straight until computeControlPoints
        // runs.
        velocity = 0;
        inX = outX = x;
        inY = outY = y;
        return this;
    }

    BezierPoint copyFrom(BezierPoint p) {
        set(p.x, p.y, p.time, p.pressure, p.tool, p.accelX, p.accelY, p.accelZ,
                p.gyroX, p.gyroY, p.gyroZ, p.touchMajor, p.orientation);
        // set() has just zeroed velocity and the control points, so they must be copied after it,
        // not before.
        velocity = p.velocity;
        inX = p.inX;
        inY = p.inY;
        outX = p.outX;
        outY = p.outY;
        return this;
    }

    /** dp per ms to next; infinite when no time has passed. */
    float velocityTo(BezierPoint next, float density) {
        long dt = next.time - time;
        // Equal or out-of-order timestamps would divide by zero or give a negative speed.
        if (dt <= 0) {
            return Float.POSITIVE_INFINITY;
        }
        // Example: 30 px at density 2 over 5 ms gives 3 dp/ms.
        return GeometryUtils.distance(x, y, next.x, next.y) / density / dt;
    }

    /** Moves closer than one pixel to this point add nothing to the stroke. */
    boolean shouldFilter(float x, float y) {
        return GeometryUtils.distance(this.x, this.y, x, y) < 1f;
    }

    /**
     * Places the control points on the line through the midpoints to the neighbours, split by
     * their distances; a missing neighbour counts as this point. The ratio pulls them in (0) or
     * out (1).
     */
    void computeControlPoints(BezierPoint previous, BezierPoint next, float smoothingRatio) {
        BezierPoint p = previous == null ? this : previous;
        BezierPoint n = next == null ? this : next;
        float m1x = (p.x + x) / 2, m1y = (p.y + y) / 2;
        float m2x = (x + n.x) / 2, m2y = (y + n.y) / 2;
        float l1 = GeometryUtils.distance(p.x, p.y, x, y);
        float l2 = GeometryUtils.distance(x, y, n.x, n.y);
        // Two neighbours on this very point would give 0/0, so the split falls back to the middle.
        float k = l1 + l2 == 0 ? 0.5f : l1 / (l1 + l2);
        // Shifts the midpoint line so that its split point lands exactly on this point.
        float shiftX = x - GeometryUtils.lerp(m1x, m2x, k);
        float shiftY = y - GeometryUtils.lerp(m1y, m2y, k);
        // A ratio of 0 puts both control points on the point, which makes a sharp corner.
        inX = x + (m1x + shiftX - x) * smoothingRatio;
        inY = y + (m1y + shiftY - y) * smoothingRatio;
        outX = x + (m2x + shiftX - x) * smoothingRatio;
        outY = y + (m2y + shiftY - y) * smoothingRatio;
    }

    /**
     * Forward differences of the curve from p0 to p1 (p0's out and p1's in control points):
     * out = {dx, dy, dx2, dy2, dx3, dy3}. Returns the step count, about one per 4 pixels.
     */
    static int computeCurveCoefficients(BezierPoint p0, BezierPoint p1, float[] out) {
        float length = GeometryUtils.distance(p0.x, p0.y, p0.outX, p0.outY)
                + GeometryUtils.distance(p0.outX, p0.outY, p1.inX, p1.inY)
                + GeometryUtils.distance(p1.inX, p1.inY, p1.x, p1.y);
        // At least one step, so h is never infinite. Example: length 10 gives ceil(2.5) = 3 steps,
        // h = 1/3.
        int steps = Math.max(1, (int) Math.ceil(length / 4));
        float h = 1f / steps;
        float h2 = h * h;
        float h3 = h2 * h;
        // B(t) = a t^3 + b t^2 + c t + p0
        float ax = -p0.x + 3 * p0.outX - 3 * p1.inX + p1.x;
        float ay = -p0.y + 3 * p0.outY - 3 * p1.inY + p1.y;
        float bx = 3 * (p0.x - 2 * p0.outX + p1.inX);
        float by = 3 * (p0.y - 2 * p0.outY + p1.inY);
        float cx = 3 * (p0.outX - p0.x);
        float cy = 3 * (p0.outY - p0.y);
        // Each later point follows by additions only: x += dx, dx += dx2, dx2 += dx3. out needs
        // room for six values.
        out[0] = ax * h3 + bx * h2 + cx * h;
        out[1] = ay * h3 + by * h2 + cy * h;
        out[2] = 6 * ax * h3 + 2 * bx * h2;
        out[3] = 6 * ay * h3 + 2 * by * h2;
        out[4] = 6 * ax * h3;
        out[5] = 6 * ay * h3;
        return steps;
    }
}
