/*
 * Moves a point along a cubic Bézier curve for property animations. The two control points are
 * fixed at construction, and evaluate blends them with the animator's start and end values for
 * each fraction t. It returns a new PointF on each call.
 */
package com.lanvovik.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public PointFEvaluator(PointF controlPoint1, PointF controlPoint2) {
        super();
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // 三次方贝塞尔曲线

        PointF point = new PointF();

        // Uses B(t) = (1-t)³·start + 3(1-t)²t·c1 + 3(1-t)t²·c2 + t³·end. At t=0 this gives start
        // and at t=1 it gives end; at t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        point.x = startValue.x * (1 - t) * (1 - t)
                * (1 - t) + 3 * controlPoint1.x * (1 - t) * (1 - t) * t
                + 3 * controlPoint2.x * (1 - t) * t * t + endValue.x * t
                * t * t;

        point.y = startValue.y * (1 - t) * (1 - t) * (1 - t) + 3 * controlPoint1.y
                * (1 - t) * (1 - t) * t + 3 * controlPoint2.y * (1 - t) * t * t
                + endValue.y * t * t * t;

        return point;
    }
}
