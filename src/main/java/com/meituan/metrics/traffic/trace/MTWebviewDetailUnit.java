/*
 * Business detail unit with channel mtWebview, background play off and counting forced, plus a map
 * from URL to bytes seeded with the given url's rx plus tx.
 */
package com.meituan.metrics.traffic.trace;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class MTWebviewDetailUnit extends BusinessDetailUnit {

    public HashMap<String, Long> bytesByName;

    /**
     * The url parameter sits between hasRx and hasTx, unlike the superclass parameter order.
     */
    public MTWebviewDetailUnit(long rxBytes, long txBytes, boolean hasRx, @NonNull String url, boolean hasTx, String business) {
        super(rxBytes, txBytes, hasRx, hasTx, business, "mtWebview", false, true);
        bytesByName = new HashMap<>();
        bytesByName.put(url, txBytes + rxBytes);
    }
}
