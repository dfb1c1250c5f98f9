// Stands in for the legacy locate SDK's Wi-Fi scan reader (SDK class not in the first commit): whether Wi-Fi scan
// results are available.
package com.meituan.android.common.locate.provider;

public final class WifiInfoProvider {
    public static volatile boolean available;

    private WifiInfoProvider() {
    }
}
