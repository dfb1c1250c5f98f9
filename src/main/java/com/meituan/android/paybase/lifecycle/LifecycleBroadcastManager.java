/*
 * Registers a broadcast receiver for an Activity, keyed by Activity and action, and unregisters it
 * when that Activity's lifecycle reaches ON_DESTROY. The lifecycle comes from
 * ActivityLifecycleObserver.obtainLifecycle, so it also works for Activities that are not
 * LifecycleOwners. Each Activity and action pair keeps one LifecycleBroadcastReceiver, which is
 * registered with the system once. A later registerCallback for the same pair only swaps the
 * receiver's callback.
 */
package com.meituan.android.paybase.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * results 在 activity 销毁时会自动取消监听
 */
public class LifecycleBroadcastManager {

    /**
     * Keys are held weakly, so the entry for an Activity that has been garbage collected drops out
     * on its own.
     */
    public static final WeakHashMap<Activity, Map<String, LifecycleBroadcastReceiver>> receiversByActivity = new WeakHashMap<>();


    /**
     * 为 activity 注册广播回调，activity 销毁（OnDestroy）时自动取消注册广播
     *
     * @param activity       监听广播的 activity
     * @param receiverResult 广播的监听，会替换之前注册的监听
     */
    public static void registerCallback(Activity activity, LifecycleBroadcastCallback receiverResult) {
        // The action is fixed, so each Activity has at most one receiver here.
        final String action = "com.meituan.android.paymentchannel.ACTION_WEIXIN_SCORE_PAY";
        // For an Activity that is not a LifecycleOwner, this adds a new tracker to
        // ActivityLifecycleObserver's set on every call.
        Lifecycle lifecycle = ActivityLifecycleObserver.obtainLifecycle(activity);

        if (activity != null && lifecycle != null && !TextUtils.isEmpty(action)) {
            Map<String, LifecycleBroadcastReceiver> receiverArrayMap = receiversByActivity.get(activity);
            if (receiverArrayMap == null) {
                receiverArrayMap = new HashMap<>();
                receiversByActivity.put(activity, receiverArrayMap);
            }

            LifecycleBroadcastReceiver receiver = receiverArrayMap.get(action);
            if (receiver == null) {
                receiver = new LifecycleBroadcastReceiver();
                receiverArrayMap.put(action, receiver);
            } else {
                // Clearing gives replace semantics. If callback A is registered and then callback
                // B, the list holds only B.
                receiver.callbacks.clear();
            }
            receiver.callbacks.add(receiverResult);
            LoganUtils.logMessage("广播回调注册成功", null);

            // The registered flag stops repeat calls from registering the same receiver twice or
            // adding a second destroy observer.
            if (!receiver.registered) {
                //寻常注册广播
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above, a runtime receiver must state whether it is exported.
                    // NOT_EXPORTED limits it to broadcasts sent from within the app.
                    activity.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, new IntentFilter(action));
                }
                receiver.registered = true;
                lifecycle.addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        // The map is looked up again at destroy time, because entries may have
                        // changed since registration.
                        Map<String, LifecycleBroadcastReceiver> hashMap = receiversByActivity.get(activity);
                        if (CollectionUtils.isMapEmpty(hashMap)) {
                            receiversByActivity.remove(activity);
                        } else {
                            // 取消监听
                            LifecycleBroadcastReceiver $receiver = hashMap.get(action);
                            if ($receiver != null) {
                                activity.unregisterReceiver($receiver);
                                hashMap.remove(action);
                                // The Activity key is dropped once its last action receiver is
                                // gone.
                                if (CollectionUtils.isMapEmpty(hashMap)) {
                                    receiversByActivity.remove(activity);
                                }
                            }
                        }
                    }
                });
                LoganUtils.logMessage("广播注册成功", null);
            }
        } else {
            LoganUtils.logMessage("广播注册失败<activity =" + activity + " ><lifecycle = " + lifecycle + " ><filter = " + action + " ><callback = " + receiverResult + " >", null);
        }
    }

    public static class LifecycleBroadcastReceiver extends BroadcastReceiver {
        public final ArrayList<LifecycleBroadcastCallback> callbacks = new ArrayList<>();

        /**
         * Set only by registerCallback after registerReceiver succeeds.
         */
        public boolean registered;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (CollectionUtils.isEmpty(callbacks)) {
                return;
            }
            for (LifecycleBroadcastCallback callback : callbacks) {
                // A null callback passed to registerCallback is stored but skipped here.
                if (callback != null) {
                    callback.onResult(context, intent);
                }
            }
        }
    }
}
