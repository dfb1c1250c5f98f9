// Stands in for the pay base's holder of the cashier-callback downgrade switch (set once from remote config; null until then).
package com.meituan.android.paybase.utils;

public final class CashierRepeatDownGradeSwitchManager {
    public static Boolean downGradeSwitch;

    private CashierRepeatDownGradeSwitchManager() {
    }
}
