/*
 * On SDK init, turns on Horn debug mode for the one-click modal key in debuggable builds. It then
 * registers the shared Horn config callback with user and SDK-version parameters. Last, it binds
 * the one-click modal name to its Neo fragment class.
 */
package com.meituan.android.cashier.oneclick.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.neohybrid.container.NeoFragmentRegister;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import java.util.HashMap;

public class OneClickInit implements IInitSDK {
    @Override
    public final void onInit(@NonNull Context context) {
        // Both the check and the debug call use the provider's application context, not the
        // context passed in.
        if (SystemInfoUtils.isDebuggable(PayBaseConfig.getProvider().getApplicationContext())) {
            Horn.debug(PayBaseConfig.getProvider().getApplicationContext(), "pay_one_click_modal", true);

        }
//        注册horn
        MapBuilder builder = MapBuilder.of("hybrid_user_id", MTPayConfig.getInstance().getUserId());
        PayBaseConfig.getProvider().getPaySdkVersion();
        builder.put("pay_sdk_version", "13.1.5");
        // The builder's backing map, holding both entries, is what Horn receives as the request
        // parameters.
        HashMap<String, Object> params = builder.params;
        // Later config deliveries reach OneClickHornManager.hornConfig through this callback.
        Horn.register("pay_one_click_modal", OneClickHornManager.HornConfigCallback.INSTANCE, params);
        NeoFragmentRegister.registerFragment("one_click_pay_modal", OneClickNeoFragment.class);
    }

}
