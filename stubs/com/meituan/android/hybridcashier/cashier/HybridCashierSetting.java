// Stands in for the hybrid cashier's launch setting: page url and its NSR switches.
package com.meituan.android.hybridcashier.cashier;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HybridCashierSetting {
    public String url;
    public boolean enableNsr;
    public boolean neoPresetBundle;
    public boolean nsrDowngrade;
    public long nsrExpireTime;
    public boolean nsrOnIdle;
    /** Params every report of this cashier carries. */
    public Map<String, Object> reportParams = new HashMap<>();

    public Uri getUri() {
        return Uri.parse(url == null ? "" : url);
    }
}
