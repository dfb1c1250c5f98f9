// Stands in for the pay base's money arithmetic: amounts as BigDecimal, compared and formatted to two decimals.
package com.meituan.android.paybase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CashAmountArithUtils {
    private CashAmountArithUtils() {
    }

    public static BigDecimal toBigDecimal(String value) {
        return new BigDecimal(value);
    }

    public static BigDecimal subtract(Number a, Number b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b)));
    }

    /** Compares at two decimals: -1, 0 or 1. */
    public static int compare(double a, double b) {
        return BigDecimal.valueOf(a).setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.valueOf(b).setScale(2, RoundingMode.HALF_UP));
    }

    public static BigDecimal formatAmount(Number amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
    }
}
