/*
 * Produces JSON for a downgrade bean whose cashier type is native and whose downgrade URL is never
 * set.
 */
package com.meituan.android.hybridcashier.downgrade;

import com.meituan.android.neohybrid.util.gson.GsonProvider;

public class DowngradeManager {

    public static String buildDowngradeJson() {

        DowngradeBean downgradeBean = new DowngradeBean();
        downgradeBean.setNativeCashierType();
        return GsonProvider.getGson().toJson(downgradeBean);
    }
}
