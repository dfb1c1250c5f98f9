/*
 * Declares build metadata getters; @Keep stops code shrinking from removing or renaming them.
 */
package com.meituan.mark.interfaces;

import androidx.annotation.Keep;

@Keep
public interface Build {

    String versionName();

    Integer versionCode();

    String buildType();

    String flavor();

}
