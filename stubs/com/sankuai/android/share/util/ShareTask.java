// Stand-in for the share SDK's init task contract.
package com.sankuai.android.share.util;

import com.meituan.android.common.aidata.lightblue.CepServiceListener;
import com.meituan.longcat.android.init.InitHook;
import com.sankuai.meituan.Lifecycle.ActivityLifecycleCallbacksAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareTask {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Whether the CEP listener of the group-share scene has been subscribed. */
    public static boolean cepRegistered;
    public CepServiceListenerImpl cepListener;
    /** Follows the app's activities: the one in front is the page a share starts from. */
    public final android.app.Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityResumed(android.app.Activity activity) {
            topActivity = new java.lang.ref.WeakReference<>(activity);
        }
    };
    public java.lang.ref.WeakReference<android.app.Activity> topActivity;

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
