/*
 * Asks the PayBaseConfig provider for its custom theme when a provider is configured, and does
 * nothing when getProvider returns null.
 */
package com.meituan.android.paybase.common.utils;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class CustomDesignUtils {

    // 结果未被使用，始终返回 -1
    public static int applyCustomDesign() {
        int customTheme = -1;

        if (PayBaseConfig.getProvider() != null) {
            PayBaseConfig.getProvider().getCustomTheme();
        }

        return customTheme;
    }
}
