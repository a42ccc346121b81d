package com.bridatia.iconchanger.launcher.utils.anim;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier easing from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in CSS
 * cubic-bezier(). For an input x it finds the curve parameter t with x(t) = x and returns y(t).
 */
public class PathInterpolatorCompat implements Interpolator {
    private static final double EPSILON = 1e-6;

    private final double x1, y1, x2, y2;

    private PathInterpolatorCompat(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public static Interpolator create(double x1, double y1, double x2, double y2) {
        return new PathInterpolatorCompat(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        return (float) bezier(solveT(input), y1, y2);
    }

    // B(t) of one coordinate with end points 0 and 1
    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static double derivative(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
    }

    /**
     * Newton's method from t = x, falling back to bisection when the slope is flat. x(t) rises
     * monotonically on [0,1] for control x values inside [0,1].
     */
    private double solveT(double x) {
        double t = x;
        for (int i = 0; i < 8; i++) {
            if (t < 0 || t > 1) {
                break;
            }
            double error = bezier(t, x1, x2) - x;
            if (Math.abs(error) < EPSILON) {
                return t;
            }
            double slope = derivative(t, x1, x2);
            if (Math.abs(slope) < EPSILON) {
                break;
            }
            t -= error / slope;
        }
        double low = 0;
        double high = 1;
        t = x;
        for (int i = 0; i < 50; i++) {
            double value = bezier(t, x1, x2);
            if (Math.abs(value - x) < EPSILON) {
                break;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2;
        }
        return t;
    }
}
