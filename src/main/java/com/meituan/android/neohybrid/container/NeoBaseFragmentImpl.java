/*
 * Concrete subclass with no overrides, so NeoBaseFragment's defaults can be instantiated directly.
 */
package com.meituan.android.neohybrid.container;

public class NeoBaseFragmentImpl extends NeoBaseFragment {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
