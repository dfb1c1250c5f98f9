/*
 * Holds a shared callback and an atomic flag; the callback feeds incoming config strings to
 * LoganConfig.parseConfig.
 */
package com.dianping.networklog.config;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.core.LogUtils2;

import dianping.com.nvlinker.stub.IHornCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@VisibleForTesting
public class HornConfig {
    @VisibleForTesting
    public static final AtomicBoolean hornEnabled = new AtomicBoolean();

    public static final IHornCallback hornCallback = new IHornCallback() {
        @Override
        public final void onChanged(boolean b, String s) {
            // When the flag is false, the string is ignored and the current config is left as it
            // is.
            if (!b) {
                return;
            }
            LogUtils2.logDebug("HornConfigController", "onChanged: " + s);
            // Parsing runs only after the debug line, so every applied payload also appears in the
            // debug log.
            LoganConfig.parseConfig(s);
        }
    };
}
