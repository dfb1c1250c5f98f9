// Stands in for the pay base's string helpers: money amounts with at most two decimals, no trailing zeros.
package com.meituan.android.paybase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Strings {
    private Strings() {
    }

    public static String formatAmount(double amount) {
        BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
