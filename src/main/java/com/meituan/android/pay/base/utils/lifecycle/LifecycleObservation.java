/*
 * Registers a per-activity starter that launches activities for a result and sends each result to
 * the callback stored for its request code. registerStarter puts an ActivityStarterImpl into the
 * activity's provider under IActivity.Starter. setResultCallback records a callback and also
 * enrolls the same instance under OnActivityResult, indexed by the request code. When the activity
 * is destroyed, the instance drops its callbacks and its activity reference.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.pay.base.define.activity.IActivity;
import com.meituan.android.pay.base.define.activity.OnActivityResult;
import com.meituan.android.pay.base.define.lifecycle.OnDestroy;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.paybase.lifecycle.ActivityLifecycleObserver;

import java.util.HashMap;

public class LifecycleObservation {

    public static void registerStarter(final Activity activity) {
        // No lifecycle owner is passed, so this State never registers for a destroy callback and
        // its value is not nulled by one.
        ObservableProvider.getProvider(activity)
                .getObservable(IActivity.Starter.class)
                .add(null, new ActivityStarterImpl(activity));
    }

    public static class ActivityStarterImpl implements IActivity.Starter, OnActivityResult {

        public static final OnActivityResult NO_OP_CALLBACK =
                (requestCode, resultCode, data) -> {
                    // 什么都不做
                };

        /**
         * Keyed by the boxed request code; a second callback for the same code replaces the first.
         */
        public final HashMap resultCallbacks = new HashMap<>();

        public Activity activity;

        public ActivityStarterImpl(final Activity activity) {
            this.activity = activity;
            // Clearing on destroy keeps neither the callbacks nor the activity past its life, and
            // later starts become no-ops through the null check.
            ActivityLifecycleObserver.obtainLifecycle(activity).addObserver(new OnDestroy() {
                @Override
                public void onDestroy() {
                    resultCallbacks.clear();
                    ActivityStarterImpl.this.activity = null;
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Unknown codes, including every code after destroy has cleared the map, fall back to
            // NO_OP_CALLBACK.
            OnActivityResult callback = (OnActivityResult) resultCallbacks.get(requestCode);
            (callback == null ? NO_OP_CALLBACK : callback).onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void setResultCallback(LifecycleObservable observable, int reqCode, OnActivityResult callback) {
            resultCallbacks.put(reqCode, callback);
            // Each call adds this starter again, with the request code as its index and the
            // caller's observable as the owner whose destroy nulls that entry.
            ObservableProvider.getProvider(activity)
                    .getObservable(OnActivityResult.class)
                    .addWithIndex(observable, reqCode, this);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
