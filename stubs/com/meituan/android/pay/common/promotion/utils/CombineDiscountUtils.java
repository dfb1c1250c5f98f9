// Stands in for the pay desk's combined-discount sums over promotion labels; labels here carry no amounts, so there is no discount.
package com.meituan.android.pay.common.promotion.utils;

import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.util.List;

public final class CombineDiscountUtils {
    private CombineDiscountUtils() {
    }

    /** 0: no discount, 1: money off, 2: rate off, 3: both. */
    public static int getDiscountType(List<CombineLabel> labels) {
        return 0;
    }

    /** The combine type of the labels (same kinds as getDiscountType). */
    public static int getCombineType(List<CombineLabel> labels) {
        return getDiscountType(labels);
    }

    public static boolean hasCombineDiscount(List<CombineLabel> labels) {
        return getCombineType(labels) != 0;
    }

    public static double getCombineDiscount(List<CombineLabel> labels) {
        return 0.0;
    }

    public static double getDiscountMoney(List<CombineLabel> labels) {
        return 0.0;
    }
}
