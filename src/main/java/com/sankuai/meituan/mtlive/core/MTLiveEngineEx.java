/*
 * Process-wide engine registry, held as a singleton through a holder class, with a list of engine
 * selector class names seeded with one player entry. Both check methods deal with a missing
 * context. checkEngine logs it and reports failure to its callback at once. logEngineNotReady
 * writes process details to the network log and, if a sniffer hook is installed, a monitoring
 * event, then logs locally. The adapter converts ILiveEngine callbacks into this class's own
 * callback type and drops events when none is attached.
 */
package com.sankuai.meituan.mtlive.core;

import com.dianping.networklog.Logan;
import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.android.common.sniffer.bean.Constants;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mtlive.core.log.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MTLiveEngineEx {

    public static class InitialHandler {
        /**
         * Holder idiom: the JVM creates the instance on the first access to this class, which is
         * thread-safe without explicit locking.
         */
        public static final MTLiveEngineEx instance = new MTLiveEngineEx();
    }

    public static MTLiveEngineEx getInstance() {
        return InitialHandler.instance;
    }

    private ReentrantLock lock = new ReentrantLock();
    /**
     * Public and mutable; the constructor adds one fully qualified selector name, so the list
     * starts with size 1.
     */
    public ArrayList<String> engineClassNames = new ArrayList<>();

    public MTLiveEngineEx() {
        engineClassNames.add("com.sankuai.meituan.mtlive.player.library.MTPlayerEngineSelector");
    }

    // No context is available, so the check always fails.
    public final synchronized void checkEngine(ILiveEngine engine, InitialCallback callback) {
        LogUtils.logMessage(new StringBuilder().append("checkEngine: error ").append("context == null").append(" ")
                .append("").toString());
        // callback must be non-null, or this throws after the log line is already written.
        callback.onInitialFailed();
    }

    // Reports the missing context to Logan and Sniffer.
    public final synchronized void logEngineNotReady(ILiveEngine engine) {
        // Process lookup and reporting sit inside try, so a failure there is caught and its
        // message logged instead of propagating.
        try {
            Logan.w("MTLiveAsyncTask:isEngineReadycontext is: " + null + "engine is: " + engine + "isMainProcess"
                    + ProcessUtils.isMainProcess(null) + "getProcess" + ProcessUtils.getCurrentProcessName(), 40,
                    new String[]{"MTLiveQos"});
            String currentProcessName = ProcessUtils.getCurrentProcessName();
            // The sniffer hook is a static field that may be unset; then only the network-log
            // entry above is written.
            if (SnifferProxy.a != null) {
                SnifferProxy.a.smell(Constants.DEFAULT_BUSINESS, "MTLiveAsyncTask:isEngineReady", "checkEngine",
                        "contxt", currentProcessName);
            }
        } catch (Throwable e) {
            Logan.w("MTLiveAsyncTask:isEngineReadythrowable is " + (e == null ? "" : e.getMessage()), 40,
                    new String[]{"MTLiveQos"});
        }
        // Runs after the try/catch whatever its outcome, and the suffix names the null engine only
        // when engine is null.
        LogUtils.logMessage(new StringBuilder().append("isEngineReady: error ").append("context == null").append(" ")
                .append(engine == null ? "liveEngine == null" : "").toString());
    }

    public interface InitialCallback {
        void onInitialFailed();

        void onInitialSucceed();
    }

    static class InitCallbackAdapter implements ILiveEngine.InitCallback {
        public MTLiveEngineEx.InitialCallback callback;

        @Override
        public final void onInitialSucceed() {
            // Copies the field to a local before the null check, so a concurrent reset between the
            // check and the call cannot cause a NullPointerException.
            MTLiveEngineEx.InitialCallback callback = this.callback;
            if (callback != null) {
                callback.onInitialSucceed();
            }
        }

        @Override
        public final void onInitialFailed() {
            MTLiveEngineEx.InitialCallback callback = this.callback;
            if (callback != null) {
                callback.onInitialFailed();
            }
        }
    }
}
