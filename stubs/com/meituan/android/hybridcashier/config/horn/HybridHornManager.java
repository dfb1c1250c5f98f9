// Stands in for the hybrid cashier's remote config fetch: the config server is not reached, so the kept configs stay as they are.
package com.meituan.android.hybridcashier.config.horn;

public final class HybridHornManager {
    private HybridHornManager() {
    }

    public static void requestConfigs() {
    }
}
