/*
 * Holds the results of one Wi-Fi scan in a list it owns, plus a cache reference that callers
 * attach. The constructor and setResults copy the given elements in, so later changes to the
 * caller's list do not show here; null or empty input leaves it empty.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.provider.FingerprintAgeController;

import java.util.ArrayList;
import java.util.List;

public class WifiScanResults {

    public final ArrayList<ScanResult> results = new ArrayList<>();
    public FingerprintAgeController.WifiCache cache;

    public WifiScanResults(final List<ScanResult> list) {
        if (list != null && list.size() > 0) {
            results.addAll(list);
        }
    }

    public final void setResults(List<ScanResult> list) {
        // Clearing first means results from an earlier scan never mix with the new ones.
        results.clear();
        if (list != null && list.size() > 0) {
            results.addAll(list);
        }
    }

    public final boolean isEmpty()
    {
        return results.size() == 0;
    }
    public final int size() {
        return results.size();
    }

}
