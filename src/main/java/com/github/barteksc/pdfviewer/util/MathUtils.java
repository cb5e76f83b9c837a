/*
 * Static float and int helpers. ceil and floor shift by 16384 so that the int cast, which
 * truncates toward zero, works on a non-negative sum.
 */
package com.github.barteksc.pdfviewer.util;

public abstract class MathUtils {

    /**
     * Ceiling for values above -16384: the offset makes truncation act as floor. For example, 2.3
     * gives 3 and -2.3 gives -2.
     */
    public static int ceil(float value) {
        // A whole number stays put: 2.0 becomes 16386.999..., which casts to 16386, and minus
        // 16384 gives 2.
        return (int)(value + 16384.999999999996) - 16384;
    }

    /**
     * Floor by the same offset, so 2.7 gives 2 and -2.7 gives -3.
     */
    public static int floor(float value) {
        return (int)(value + 16384.0) - 16384;
    }

    public static float limit(float value, float min, float max) {
        // The ends count as out of range, so a value equal to min returns min; a NaN value fails
        // both tests and comes back unchanged.
        if (value <= min) {
            return min;
        } else if (value >= max) {
            return max;
        } else {
            return value;
        }
    }

    public static float min(float a, float b) {
        return a > b ? b : a;
    }

    public static int min(int a, int b) {
        return a > b ? b : a;
    }

    public static int max(int a, int b) {
        return a < b ? b : a;
    }
}
