// Stands in for the cashier router's remote config (cashier.common.CashierRouterHornService): pre-guide configs
// come from the remote config service; none are configured here, so the list is empty.
package com.meituan.android.cashier.common;

import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;

import java.util.ArrayList;
import java.util.List;

public final class CashierRouterHornService {
    private static final CashierRouterHornService INSTANCE = new CashierRouterHornService();
    private final List<CashierRouterPreGuideHornConfig> preGuideConfigs = new ArrayList<>();

    public static CashierRouterHornService getInstance() {
        return INSTANCE;
    }

    public List<CashierRouterPreGuideHornConfig> getPreGuideConfigs() {
        return preGuideConfigs;
    }
}
