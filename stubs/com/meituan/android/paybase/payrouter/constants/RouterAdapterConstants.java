// Stands in for the old pay router's adapter type names.
package com.meituan.android.paybase.payrouter.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * contain accepts only these two type names, so null or any other name gives false.
 */
public final class RouterAdapterConstants {
    public static final String NATIVE_SIGN_PAY = "router_adapter_type_native_sign_pay";
    public static final String PAY_RESULT = "router_adapter_type_pay_result";

    private RouterAdapterConstants() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterType {
    }

    public static boolean contain(String adapterType) {
        return NATIVE_SIGN_PAY.equals(adapterType) || PAY_RESULT.equals(adapterType);
    }
}
