// Stands in for the hybrid cashier's config manager: builds a launch setting from a page config.
package com.meituan.android.hybridcashier.config;

import com.meituan.android.hybridcashier.cashier.HybridCashierSetting;
import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;

public final class HybridCashierManager {
    private HybridCashierManager() {
    }

    public static HybridCashierSetting createSetting(HybridCashierConfig config) {
        HybridCashierSetting setting = new HybridCashierSetting();
        setting.url = config.getUrl();
        setting.enableNsr = config.checkNsrAvailable(false);
        return setting;
    }
}
