/*
 * Ties activity lifecycle events to the privacy-policy permission flow. On resume the activity is
 * recorded as task top, and any requests queued for it in PrivacyPolicyPermission's
 * activityRequests map get to show their next one. On pause it is removed as top, and on destroy
 * its request entry is dropped. Both map accesses hold the PrivacyPolicyPermission instance's
 * monitor. The first created activity triggers a one-time getContext call, and every creation
 * calls ensureFakeActivity.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.ActivityScopeRequests;

public class PrivacyPolicyActivityLifecycleListener {

    public static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
        // 仅在第一个Activity创建时初始化上下文
        public boolean firstCreate = true;

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            PermissionGuard.Instance.a.putTaskTopActivity(activity);
            PrivacyPolicyPermission permission = PrivacyPolicyPermission.getInstance();
            // Same lock as onActivityDestroyed, so this lookup cannot interleave with removal of
            // the entry.
            synchronized (permission) {
                ActivityScopeRequests requests = (ActivityScopeRequests) permission.activityRequests.get(activity);
                // Activities with nothing queued have no map entry, so null means nothing to show.
                if (requests != null) {
                    requests.showNextRequest();
                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            PermissionGuard.Instance.a.removeTaskTopActivity(activity);
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            PrivacyPolicyPermission permission = PrivacyPolicyPermission.getInstance();
            synchronized (permission) {
                // Removing the entry stops the map from keeping destroyed activities and their
                // pending requests alive.
                permission.activityRequests.remove(activity);
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            if (this.firstCreate) {
                this.firstCreate = false;
                PermissionGuard.Instance.a.getContext(activity);
            }
            PermissionGuard.Instance.a.getSys().ensureFakeActivity();
        }
    }

    public static volatile PrivacyPolicyActivityLifecycleListener sInstance;

    public final LifecycleCallback lifecycleCallback;

    public PrivacyPolicyActivityLifecycleListener() {
        this.lifecycleCallback = new LifecycleCallback();
    }
}
