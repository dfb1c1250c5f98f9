/*
 * Tracks the activity lifecycle for the permission guard once init registers it on the
 * Application. A resumed activity becomes the guard's top activity and gets its pending prompt
 * shown, and a paused one is removed from the top. A destroyed activity loses its request queue
 * held by ShellPermission. Each access to the queue holds the ShellPermission lock.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class DefActLcListener implements Application.ActivityLifecycleCallbacks {
    public static DefActLcListener instance;

    public boolean initialized = false;

    /**
     * Creates the shared listener lazily, checking again inside the class lock so that concurrent
     * first calls build only one object.
     */
    public static DefActLcListener getInstance() {
        if (instance == null) {
            synchronized (DefActLcListener.class) {
                if (instance == null) {
                    instance = new DefActLcListener();
                }
            }
        }
        return instance;
    }

    public final synchronized void init(@NonNull Context context) {
        if (initialized) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return;
        }

        PermissionGuard guard = PermissionGuard.Instance.INSTANCE;
        guard.getContext(context);
        // An activity passed to init is recorded as the top activity right away, because callbacks
        // registered now are not called for resumes that already happened.
        if (context instanceof Activity) {
            guard.putTaskTopActivity((Activity) context);
        }

        // init returns early only after a successful registration. If the application context is
        // not an Application, initialized stays false and a later call tries again.
        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
            initialized = true;
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        PermissionGuard.Instance.INSTANCE.getSys().ensureFakeActivity();
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // The top activity is updated first so that later tryShowNext calls for this activity pass
        // the guard's top-activity check. showNextRequest here does nothing if a prompt is already
        // current.
        PermissionGuard.Instance.INSTANCE.putTaskTopActivity(activity);
        ShellPermission shellPermission = ShellPermission.getInstance();
        synchronized (shellPermission) {
            ActivityScopeRequests requests = shellPermission.activityRequests.get(activity);
            if (requests != null) {
                requests.showNextRequest();
            }
        }
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        PermissionGuard.Instance.INSTANCE.removeTaskTopActivity(activity);
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        ShellPermission shellPermission = ShellPermission.getInstance();
        synchronized (shellPermission) {
            shellPermission.activityRequests.remove(activity);
        }
    }

}
