// Stand-in for Titans' checker logger: writes to the host log (reports recorded locally).
package com.sankuai.titans.adapter.base.observers.white;

import android.util.Log;


import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.util.Map;

public class TitansLogger implements ILogger {
    public final IServiceManager serviceManager;

    public TitansLogger(IServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void report(String tag, double value, Map<String, Object> tags) {
        Log.i(tag, "report " + value + " " + tags);
    }
}
