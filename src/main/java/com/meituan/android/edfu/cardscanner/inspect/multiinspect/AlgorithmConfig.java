/*
 * Immutable holder for one float threshold; the constructor is private and Builder declares
 * nothing.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import androidx.annotation.Keep;

@Keep
public class AlgorithmConfig {
    private float threshold;

    private AlgorithmConfig(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public static class Builder {
    }

}
