/*
 * Supplies a Build whose values are all fixed placeholders: empty strings for flavor, build type
 * and version name, and 0 for the version code.
 */
package com.meituan.mark.baseline.def;

import com.meituan.mark.interfaces.Build;

public class DefaultBuildInfo implements Build {
    @Override
    public final String flavor() {
        return "";
    }

    @Override
    public final String buildType() {
        return "";
    }

    @Override
    public final String versionName() {
        return "";
    }

    @Override
    public final Integer versionCode() {
        return 0;
    }
}
