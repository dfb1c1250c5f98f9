// Stands in for the old pay router's router type names.
package com.meituan.android.paybase.payrouter.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RouterConstants {
    public static final String SIGN_PAY = "router_type_sign_pay";
    public static final String PAY_RESULT = "router_type_pay_result";

    private RouterConstants() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RouterType {
    }
}
