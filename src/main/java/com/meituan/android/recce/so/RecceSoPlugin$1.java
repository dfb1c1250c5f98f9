package com.meituan.android.recce.so;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.recce.utils.AppUtils;
import com.meituan.android.recce.utils.HornConfigSecurity;

/**
 * Registers the recce_so Horn config and routes its result to the singleton manager.
 */
class RecceSoPlugin$1 implements Runnable {
    public final Context context;

    public RecceSoPlugin$1(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        RecceSoHornManager manager = RecceSoHornManager.getInstance();
        Context context = this.context;
        // Debug mode is switched on before registering so that it applies to this registration.
        if (AppUtils.isDebuggable(context)) {
            Horn.debug(context, "recce_so", true);
        }
        // The callback stores the fetched config and may start the so prefetch
        HornConfigSecurity.registerHornConfig(context, "recce_so", new RecceSoHornManager.SoConfigType(), null,
                new RecceSoHornManager.SoConfigCallback(manager));
    }
}
