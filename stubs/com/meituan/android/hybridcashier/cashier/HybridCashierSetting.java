// Stands in for the hybrid cashier's launch setting: page url and its NSR switches.
package com.meituan.android.hybridcashier.cashier;

import android.net.Uri;

public class HybridCashierSetting {
    public String url;
    public boolean enableNsr;
    public boolean neoPresetBundle;
    public boolean nsrDowngrade;
    public long nsrExpireTime;
    public boolean nsrOnIdle;

    public Uri getUri() {
        return Uri.parse(url == null ? "" : url);
    }
}
