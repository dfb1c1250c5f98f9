// Stands in for the IM SDK base module's build constants (its version code is not known here).
package com.sankuai.xm.base.util;

public final class BuildConfig {
    public static final int VERSION_CODE = 0;
}
