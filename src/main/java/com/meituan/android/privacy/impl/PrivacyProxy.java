/*
 * Runs one-time setup of the privacy library. It stores the application and, unless the guard is
 * already enabled, wires the permission guard, stored config, policy manager, activity lifecycle
 * listener and log recorder. It then initializes PrivacySystem.
 */
package com.meituan.android.privacy.impl;

import android.app.Application;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.histories.PrivacyRecorder;
import com.meituan.android.privacy.impl.config.ConfigStorage;
import com.meituan.android.privacy.impl.config.PolicyImpl;
import com.meituan.android.privacy.impl.permission.PermissionGuardManager;
import com.meituan.android.privacy.impl.permission.PrivacyPolicyActivityLifecycleListener;
import com.meituan.android.privacy.impl.permission.PrivacyPolicyPermission;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuardConfig;
import com.meituan.android.privacy.interfaces.PrivacyConfig;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicyManager;
import com.meituan.android.privacy.interfaces.monitor.LogDelegateFactory;

public class PrivacyProxy {

    public static boolean initialized;
    public static Application application;

    /**
     * Returns at once after a successful call, so a null app is only rejected on a first or
     * retried call.
     */
    public static void init(@NonNull final Application app, PrivacyConfig privacyConfig) {
        if (initialized) {
            return;
        }

        if (app == null) {
            throw new RuntimeException("application con't be null");
        }
        application = app;

        // guardEnabled is set only at the end of this block, so a throw partway through leaves it
        // false and a later call repeats the wiring.
        if (!PermissionGuardManager.guardEnabled) {
            PermissionGuard impl = PermissionGuard.Instance.guard;
            impl.setInitConfig(privacyConfig);
            ConfigStorage.getInstance(app).loadConfig();
            synchronized (PermissionGuardConfig.class) {
                if (!PermissionGuardConfig.initialized) {
                    PermissionGuardConfig.initialized = true;
                }
            }
            PrivacyPolicyManager.policyImpl = PolicyImpl.getInstance();
            // Double-checked creation of the shared listener, whose callback is then registered
            // with the application.
            if (PrivacyPolicyActivityLifecycleListener.sInstance == null) {
                synchronized (PrivacyPolicyActivityLifecycleListener.class) {
                    if (PrivacyPolicyActivityLifecycleListener.sInstance == null) {
                        PrivacyPolicyActivityLifecycleListener.sInstance = new PrivacyPolicyActivityLifecycleListener();
                    }
                }
            }
            PrivacyPolicyActivityLifecycleListener listener = PrivacyPolicyActivityLifecycleListener.sInstance;
            app.registerActivityLifecycleCallbacks(listener.lifecycleCallback);
            // guard initialize
            PrivacyPolicyPermission permission = PrivacyPolicyPermission.getInstance();
            permission.initialized = true;
            permission.guard.getContext(app);
            // The guard receives the application before it prunes unrequested permissions and
            // before sys is read from it.
            permission.guard.removeUnrequestedPermissions();
            permission.sys = permission.guard.getSys();

            LogDelegateFactory.recorder = PrivacyRecorder.getInstance(impl.getContext(app));// log

            PermissionGuardManager.guardEnabled = true;
        }

        // Runs even when the guard was enabled earlier; initSystem guards itself against repeats.
        PrivacySystem.initSystem();

        initialized = true;
    }
}
