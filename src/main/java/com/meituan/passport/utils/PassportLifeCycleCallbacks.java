/*
 * Builds on ActivitySwitchMonitor to react to the app entering the foreground or background and to
 * track the current activity. On each foreground event a worker thread runs. It sets the operator
 * switch callback once and registers the network receiver once. It makes one prefetch and config
 * request. In the main process it starts the Pike client once and subscribes to config change
 * pushes. Foreground and background events are also passed to RelationInterface when one is
 * available. The network receiver requests login config and prefetches a phone number again when
 * connectivity returns.
 */
package com.meituan.passport.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sharkpush.SharkPush;
import com.meituan.android.aurora.ActivitySwitchMonitor;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.RelationInterface;
import com.meituan.passport.plugins.OperatorSwitchCallback;
import com.meituan.passport.plugins.PassportPlugins;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;

@TargetApi(14)
public class PassportLifeCycleCallbacks extends ActivitySwitchMonitor {

    /**
     * Read and written only while holding this instance's lock inside the foreground worker
     * thread.
     */
    public boolean operatorSwitchInitialized = false;
    /**
     * Volatile and checked under the class lock, so overlapping foreground threads register the
     * receiver only once.
     */
    public static volatile boolean receiverRegistered;
    /**
     * Acts only when the prelogin Horn flag allows it and a network is available. It requests
     * config only if no login configs are loaded yet, and it prefetches a phone number only when
     * operator login is reported unsupported.
     */
    public static final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PreloginSceneHornUtils.hornBean.networkChangeIsCouldGetPhoneNum
                    && NetWorkUtils.isNetworkAvailable(ContextSingleton.context)) {
                if (CollectionUtil.isEmpty(LoginDynamicConfigUtil.getInstance().loginConfigs)) {
                    LoginDynamicConfigUtil.getInstance().requestConfig();
                }
                if (!ServiceLoaderUtils.isOperatorLoginSupported()) {
                    ServiceLoaderUtils.prefetchPhoneNumber("networkReachabilityChanged", null);
                }
            }
        }
    };
    /**
     * Stays true until the first foreground event or policy agreement runs runOtherBusinessOnce.
     */
    public boolean otherBusinessPending = true;

    public static PassportLifeCycleCallbacks instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PassportLifeCycleCallbacks getInstance() {
        if (instance == null) {
            instance = new PassportLifeCycleCallbacks();
        }
        return instance;
    }

    @Override
    public void onForeground() {
        if (ContextSingleton.context != null) {
            // A new thread starts on every foreground event. The one-time steps are guarded by
            // flags, but the Pike subscribe call repeats each time.
            Jarvis.newThread("passport_request", new Runnable() {
                @Override
                public void run() {
                    synchronized (PassportLifeCycleCallbacks.this) {
                        if (!operatorSwitchInitialized) {
                            LoginDynamicConfigUtil configUtil = LoginDynamicConfigUtil.getInstance();
                            Context context = ContextSingleton.context;
                            OperatorProvider provider = ServiceLoaderUtils.getOperatorProvider();
                            OperatorSwitchCallback operatorSwitchCallback;
                            if (provider != null) {
                                operatorSwitchCallback = provider.getOperatorSwitchCallback(context);
                            } else {
                                operatorSwitchCallback = null;
                            }
                            // A null callback leaves the config util's existing callback
                            // unchanged. The flag is still set, so the provider is not asked
                            // again.
                            if (operatorSwitchCallback != null) {
                                configUtil.operatorSwitchCallback = operatorSwitchCallback;
                            }
                            operatorSwitchInitialized = true;
                        }
                    }

                    synchronized (PassportLifeCycleCallbacks.class) {
                        if (!receiverRegistered) {
                            receiverRegistered = true;
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                            ContextSingleton.context.registerReceiver(networkChangeReceiver, filter);
                        }
                    }

                    Objects.requireNonNull(PassportPlugins.getInstance());
                    runOtherBusinessOnce();

                    // The Pike client is created and subscribed only in the main process.
                    if (ProcessUtils.isMainProcess(ContextSingleton.context)) {
                        // Double-checked locking on the volatile field ensures a single PikeUtils
                        // is built, even with concurrent foreground threads.
                        if (PikeUtils.instance == null) {
                            synchronized (PikeUtils.class) {
                                if (PikeUtils.instance == null) {
                                    PikeUtils.instance = new PikeUtils();
                                }
                            }
                        }
                        PikeUtils pikeUtils = PikeUtils.instance;
                        // 当前进程 只注册一次pikeClient
                        if (!PikeUtils.clientStarted) {
                            PikeUtils.clientStarted = true;
                            PikeConfig.Builder builder = new PikeConfig.Builder();
                            builder.bizId = "pike.account.compass";
                            builder.token = NetUtils.getToken();
                            PikeConfig pikeConfig = builder.build();
                            PikeClient client = PikeClient.newClient(ContextSingleton.context, pikeConfig);
                            pikeUtils.client = client;
                            // The receiver gets pikeUtils so that it can reply through the same
                            // client.
                            client.messageReceiver = new PikeMessageReceiver(pikeUtils);
                            client.start();
                        }
                        PikeClient pikeClient = pikeUtils.client;
                        if (pikeClient != null) {
                            pikeClient.subscribe("account_config_change_notify", new PikeSyncCallback());
                        }
                    }
                }
            }).start();
        }
        // Runs on the calling thread and does not depend on the worker thread or on the context
        // being set.
        RelationInterface relationInterface = ServiceLoaderUtils.getRelationInterface();
        if (null != relationInterface) {
            relationInterface.onForeground();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public interface IPassportLifeCycleListener {
        void onBackground();

        void onForeground();
    }

    @Override
    public void onBackground() {
        RelationInterface relationInterface = ServiceLoaderUtils.getRelationInterface();
        if (null != relationInterface) {
            relationInterface.onBackground();
        }
    }

    /**
     * Holds the most recently created or resumed activity. getCurrentActivity falls back to the
     * superclass's currentActivity when this is null.
     */
    public Activity currentActivity2;

    public final Activity getCurrentActivity() {
        return currentActivity2 == null ? currentActivity : currentActivity2;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivity2 = activity;
        super.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity2 = activity;
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Objects.requireNonNull(PassportConfig.getInstance());
        SharkPush.onActivityDestroyed();
        // Cleared only when the tracked activity itself is destroyed, so destroying some other
        // activity keeps the reference.
        if (currentActivity2 == activity) {
            currentActivity2 = null;
        }
        super.onActivityDestroyed(activity);
    }

    public final void onPolicyAgreed() {
        runOtherBusinessOnce();
    }

    /**
     * Synchronized so the foreground thread and a policy agreement cannot both run the prefetch.
     * Whichever arrives first does the work, and later calls do nothing.
     */
    public final synchronized void runOtherBusinessOnce() {
        if (otherBusinessPending) {
            ServiceLoaderUtils.prefetchPhoneNumber("otherBusiness", null);
            LoginDynamicConfigUtil.getInstance().requestConfig();
            otherBusinessPending = false;
        }
    }

}
