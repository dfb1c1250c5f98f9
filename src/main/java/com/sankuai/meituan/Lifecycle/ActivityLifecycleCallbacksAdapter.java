/*
 * Gives empty bodies for the seven activity lifecycle callbacks so that subclasses override only
 * the ones they need. The created, paused and save-state callbacks are final, so no subclass can
 * react to them; started, resumed, stopped and destroyed stay open.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks
{
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
    }
    
    public void onActivityStarted(final Activity activity) {
    }
    
    public void onActivityResumed(final Activity activity) {
    }
    
    public final void onActivityPaused(final Activity activity) {
    }
    
    public void onActivityStopped(final Activity activity) {
    }
    
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }
    
    public void onActivityDestroyed(final Activity activity) {
    }
}
