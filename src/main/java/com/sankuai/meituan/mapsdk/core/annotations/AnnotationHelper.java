/*
 * Offers two shared constant float pairs, ones and unitX, as static fields; constructing the class
 * throws UnsupportedOperationException.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

public final class AnnotationHelper {

    public final static float[] ones = new float[]{1f, 1f};
    public final static float[] unitX = new float[]{1f, 0f};

    public AnnotationHelper() {
        // not initializable
        throw new UnsupportedOperationException("AnnotationHelper classes should not be constructed.");
    }
}
