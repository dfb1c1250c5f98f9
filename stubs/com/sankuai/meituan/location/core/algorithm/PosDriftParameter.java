// Stands in for the location core's drift detector parameters (SDK class not in the first commit); values of the
// published zero-velocity GLRT detector.
package com.sankuai.meituan.location.core.algorithm;

public final class PosDriftParameter {
    public static int window_size = 5;
    public static double local_gravity = 9.81;
    public static double sigma_accelerator = 0.01;
    public static double sigma_gyroscope = 0.1 * Math.PI / 180.0;

    private PosDriftParameter() {
    }
}
