// Stands in for the pay SDK's amount monitor (pay.utils.DiscountMonitorHelper): keeps the monitored amounts of one
// payment (order, discount, final money) and the last promotion; switched off unless enabled.
package com.meituan.android.pay.utils;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class DiscountMonitorHelper {
    private static final DiscountMonitorHelper INSTANCE = new DiscountMonitorHelper();
    public boolean enabled;
    public Promotion promotion;
    private final Map<String, BigDecimal> monies = new HashMap<>();

    public static DiscountMonitorHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void saveMoney(String key, BigDecimal money) {
        if (key != null && money != null) {
            monies.put(key, money);
        }
    }

    public synchronized BigDecimal getMoney(String key) {
        return monies.get(key);
    }

    public synchronized void recordPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public synchronized void clear() {
        monies.clear();
        promotion = null;
    }

    public void reset() {
        clear();
    }
}
