package com.sankuai.meituan.mapsdk.core.gesture;

public class Utils {

    /**
     * The public constructor always throws, so instantiating this class fails at runtime.
     */
    public Utils() {
        // Class is not to be instantiated
        throw new UnsupportedOperationException("Utils classes should not be constructed.");
    }

}
