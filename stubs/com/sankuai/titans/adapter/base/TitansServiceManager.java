// Stand-in for Titans' service manager: errors go to the device log.
package com.sankuai.titans.adapter.base;

import android.content.Context;
import android.util.Log;

import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.services.IStatisticsService;

import java.util.Map;

public abstract class TitansServiceManager implements IServiceManager {
    public final Context context;
    public final boolean debug;

    public TitansServiceManager(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    @Override
    public IStatisticsService getStatisticsService() {
        return new IStatisticsService() {
            @Override
            public void reportClassError(String className, String method, Throwable error) {
                Log.w("Titans", className + "." + method, error);
            }

            @Override
            public void reportClassError(String className, String method, Throwable error, Map<String, Object> extra) {
                Log.w("Titans", className + "." + method + " " + extra, error);
            }
        };
    }
}
