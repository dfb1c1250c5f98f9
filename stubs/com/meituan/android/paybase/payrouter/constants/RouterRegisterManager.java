// Stands in for the old pay router's service keys: the decision and decision-data services are registered under the router type.
package com.meituan.android.paybase.payrouter.constants;

public final class RouterRegisterManager {
    private RouterRegisterManager() {
    }

    public static String getRouterDecisionType(String routerType) {
        return routerType;
    }

    public static String getRouterDecisionData(String routerType) {
        return routerType;
    }
}
