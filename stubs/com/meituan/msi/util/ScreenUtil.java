// Stand-in for MSI's cached screen density (0 until read).
package com.meituan.msi.util;

public class ScreenUtil {
    public static float screenDensity;
}
