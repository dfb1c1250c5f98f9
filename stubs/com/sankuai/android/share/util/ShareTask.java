// Stand-in for the share SDK's init task contract.
package com.sankuai.android.share.util;

import com.meituan.android.common.aidata.lightblue.CepServiceListener;
import com.meituan.longcat.android.init.InitHook;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareTask {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Whether the CEP listener of the group-share scene has been subscribed. */
    public static boolean cepRegistered;
    public CepServiceListenerImpl cepListener;

    /** Listener of the share scenes' CEP events, tied to one task. */
    public static class CepServiceListenerImpl implements CepServiceListener {
        public final ShareTask task;

        public CepServiceListenerImpl(ShareTask task) {
            this.task = task;
        }
    }

    public interface ShareTaskInitCompleteListener {
        InitHook INIT_HOOK = new InitHook();

        void onComplete();
    }
}
