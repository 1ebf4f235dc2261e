/*
 * Computes floating-point constants once, at class load: ln 2, the spacing of doubles at 1.0
 * (EPSILON, 2^-52), its square and fourth roots, and their reciprocals.
 */
package app.kotlin.math;

import kotlin.jvm.JvmField;

public final class MathConstants {
    @JvmField
    public final static double LN_2;
    @JvmField
    public final static double EPSILON;
    @JvmField
    public final static double SQRT_EPSILON;
    @JvmField
    public final static double SQRT_SQRT_EPSILON;
    @JvmField
    public final static double INV_SQRT_EPSILON;
    @JvmField
    public final static double INV_SQRT_SQRT_EPSILON;

    static {
        LN_2 = Math.log(2.0D);
        EPSILON = Math.ulp(1.0D);
        // Each value is built from the one before, so these assignments must keep this order;
        // SQRT_EPSILON is 2^-26 and SQRT_SQRT_EPSILON is 2^-13.
        SQRT_EPSILON = Math.sqrt(EPSILON);
        SQRT_SQRT_EPSILON = Math.sqrt(SQRT_EPSILON);
        INV_SQRT_EPSILON = 1.0D / SQRT_EPSILON;
        INV_SQRT_SQRT_EPSILON = 1.0D / SQRT_SQRT_EPSILON;
    }

    public MathConstants() {
        super();
    }
}
