// Stands in for the legacy locate SDK's Wi-Fi sample contract (SDK class not in the first commit).
package com.meituan.android.common.locate.wifi;

public interface WifiReading {
    long getBssidHash();

    int getRssi();
}
