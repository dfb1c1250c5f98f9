/*
 * Holds the Result callback contract and InitExecutorTask, a Runnable that calls SoLoader and only
 * then calls JSExecutor.create().
 */
package com.dianping.jscore;

import com.meituan.android.soloader.SoLoader;

public class DPJSExecutor {

    /**
     * Callback that receives either a Value through onResult or a JSRuntimeException through
     * onException.
     */
    public interface Result {

        void onResult(Value value);

        void onException(JSRuntimeException e);
    }

    static class InitExecutorTask implements Runnable {
        @Override // java.lang.Runnable
        public final void run() {
            if (SOLibraryLoader.sContext == null) {
                SOLibraryLoader.sContext = null;
            }
            SoLoader.c(null);
            JSExecutor.create();
            throw null;
        }
    }
}
