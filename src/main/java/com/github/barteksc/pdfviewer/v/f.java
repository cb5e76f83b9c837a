package com.github.barteksc.pdfviewer.v;

public abstract class f {

    /**
     * Ceiling for values above -16384: the offset makes truncation act as floor. For example, 2.3
     * gives 3 and -2.3 gives -2.
     */
    public static int a(float value) {
        return (int)(value + 16384.999999999996) - 16384;
    }

    /**
     * Floor by the same offset, so 2.7 gives 2 and -2.7 gives -3.
     */
    public static int b(float value) {
        return (int)(value + 16384.0) - 16384;
    }

    public static float c(float value, float min, float max) {
        if (value <= min) {
            return min;
        } else if (value >= max) {
            return max;
        } else {
            return value;
        }
    }

    public static float d(float a, float b) {
        return a > b ? b : a;
    }

    public static int e(int a, int b) {
        return a > b ? b : a;
    }

    public static int f(int a, int b) {
        return a < b ? b : a;
    }
}
