// Stands in for the card scanner SDK's wrapper of requested algorithms and their configs, passed to the native detector.
package com.meituan.android.edfu.cardscanner.inspect;

import java.util.List;

public class AlgorithmWrapper {
    public final List algorithms;
    public final List configs;
    public final boolean flag;

    public AlgorithmWrapper(List algorithms, List configs, boolean flag) {
        this.algorithms = algorithms;
        this.configs = configs;
        this.flag = flag;
    }
}
