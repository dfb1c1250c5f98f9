/*
 * Plugin whose init registers the recce_so remote config key. The callback stores each result in
 * the shared RecceSoHornManager and may start a so prefetch. Registration runs on a background
 * executor when init is called on the main thread, and inline otherwise.
 */
package com.meituan.android.recce.so;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.utils.AppUtils;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.sankuai.android.jarvis.Jarvis;

public class RecceSoPlugin extends ReccePluginImp {
    @Override
    public final String getPluginName() {
        return "RecceSoPlugin";
    }

    @Override
    public final String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public final String[] getSupportedContainers() {
        return new String[0];
    }

    @Override
    public final void init(Context context) {
        Runnable task = new RegisterSoHornTask(context);
        // Keeps the registration work off the main thread.
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Runnable that carries only the context passed to init.
     */
    static class RegisterSoHornTask implements Runnable {
        public final Context context;

        public RegisterSoHornTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            RecceSoHornManager manager = RecceSoHornManager.getInstance();
            Context context = this.context;
            // Debug mode for this key is turned on only in debuggable builds.
            if (AppUtils.isDebuggable(context)) {
                Horn.debug(context, "recce_so", true);
            }
            // The callback stores the fetched config and may start the so prefetch
            HornConfigSecurity.registerHornConfig(context, "recce_so", new RecceSoHornManager.SoConfigType(), null,
                    new RecceSoHornManager.SoConfigCallback(manager));
        }

        static class PlainSoHornProvider extends RecceSoHornProvider {
        }
    }
}
