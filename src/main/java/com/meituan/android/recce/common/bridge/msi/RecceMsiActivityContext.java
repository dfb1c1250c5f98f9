/*
 * Adapts an Activity to the IActivityContext interface that the MSI api portal uses. The Activity
 * is held weakly, so once it has been collected every method returns null or reports failure.
 */
package com.meituan.android.recce.common.bridge.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IActivityResultCallBack;

import java.lang.ref.WeakReference;

class RecceMsiActivityContext implements IActivityContext {
    public final WeakReference<Activity> activityRef;

    public RecceMsiActivityContext(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Lifecycle.State getLifecycleState() {
        Activity activity = activityRef.get();
        // Returns null both when the Activity is gone and when it does not implement
        // LifecycleOwner.
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState();
        }
        return null;
    }

    @Override
    public final void startActivityForResult(int i, Intent intent, IActivityResultCallBack iActivityResultCallBack) {
        // The request code goes second in Activity.startActivityForResult. Within this method the
        // callback is used only when the Activity is gone, and then with code 0.
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.startActivityForResult(intent, i);
        } else {
            iActivityResultCallBack.onFail(0, "current activity is null");
        }
    }

    @Override
    public final Activity getActivity() {
        return this.activityRef.get();
    }

    @Override
    public final Context getContext() {
        return getActivity();
    }
}
