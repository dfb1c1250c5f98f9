/*
 * Requires EnvUtils.getInstance() to be non-null, else throws NullPointerException.
 */
package com.meituan.longcat.android.constants;

import com.meituan.longcat.android.utils.EnvUtils;

import java.util.Objects;

public final class AppConstants {
    public static void checkEnvironment() {
        Objects.requireNonNull(EnvUtils.getInstance());
    }

}
