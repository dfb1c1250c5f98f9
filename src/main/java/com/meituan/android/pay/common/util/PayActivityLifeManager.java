/*
 * Keeps an ordered list of weak references to live Activities, oldest first, so any Activity can
 * be mapped to the nearest tagged Activity at or below it. registerTagInterface records the
 * presenter's Activity. On the first registration it also installs an Application lifecycle
 * callback, which appends each created Activity and drops each destroyed one. Presenters are held
 * as weak keys in callbacksMap. Once all of them are collected and the map is empty, the next
 * registration unregisters the old callback and starts over.
 */
package com.meituan.android.pay.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.paybase.config.PayBaseConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * 记录 Activity 栈, 用于找到 Activity 所属的、实现了 PayActivityTagInterface 的 Activity
 */
public class PayActivityLifeManager {

    // 单例
    public volatile static PayActivityLifeManager instance;
    public PayActivityLifeManager() {
        refCount = 0;
    }
    /**
     * Double-checked locking; the volatile field makes sure other threads see the instance fully
     * constructed.
     */
    public static PayActivityLifeManager getInstance() {
        if (instance == null) {
            synchronized (PayActivityLifeManager.class) {
                if (instance == null) {
                    instance = new PayActivityLifeManager();
                }
            }
        }
        return instance;
    }



    //记录 Activity 的弱引用, 销毁时移除
    public final ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Entries vanish when their presenter becomes unreachable, which is how the empty check in
     * registerTagInterface knows no presenter remains.
     */
    public final WeakHashMap<PayActivityTagInterface, Application.ActivityLifecycleCallbacks> callbacksMap = new WeakHashMap<>();
    //注册计数
    public int refCount;
    /**
     * Kept so the same callback object can later be unregistered from the Application.
     */
    private Application.ActivityLifecycleCallbacks registeredCallbacks;

    /**
     * Compares by identity, so an Activity already in the list is never added twice.
     */
    public final void addActivity(Activity activity) {
        for (WeakReference<Activity> activityWeakReference : activityRefs) {
            if (activityWeakReference.get() == activity) {
                return;
            }
        }
        activityRefs.add(new WeakReference<>(activity));
    }

    /**
     * 返回 activity 所属的、实现了 PayActivityTagInterface 的 Activity
     */
    public final WeakReference<Activity> getTagActivityRef(final Activity activity) {
        // 自己实现了 PayActivityTagInterface 时返回自己
        if (activity instanceof PayActivityTagInterface) {
            // Returns a new wrapper, not the list's entry.
            return new WeakReference<>(activity);
        }

        //最近的一层
        WeakReference<Activity> reference = null;
        boolean isCurrent = false;
        // 否则从栈顶向下找到 activity, 再取它及其以下最近的实现了接口的 Activity
        int p = activityRefs.size() - 1;
        // Walks from the top. Entries above the queried Activity are skipped until it is found.
        // With list [A tagged, B, C tagged, D], querying D gives C and querying B gives A.
        while (p >= 0) {
            if (activityRefs.get(p).get() == activity) {
                isCurrent = true;
            }
            if (isCurrent && activityRefs.get(p).get() instanceof PayActivityTagInterface) {
                reference = activityRefs.get(p);
                break;
            }
            p--;
        }
        //activity 不在列表中时, 取最靠近栈顶的实现了接口的 Activity
        if (!isCurrent) {
            for (int i = activityRefs.size() - 1; i >= 0; i--) {
                if (activityRefs.get(i).get() instanceof PayActivityTagInterface) {
                    reference = activityRefs.get(i);
                    break;
                }
            }
        }

        return reference;
    }

    /**
     * 记录 presenter 的 Activity, 首次注册时向 Application 注册生命周期回调
     */
    public final void registerTagInterface(PayActivityTagInterface presenter) {
        addActivity(presenter.getActivity());
        // An empty map means either the first call or that every earlier presenter was collected.
        if (callbacksMap.size() == 0) {
            refCount = 0;//回调表已清空时重置计数
            if (registeredCallbacks != null) {
                Context oldContext = PayBaseConfig.getProvider().getApplicationContext();
                if (oldContext instanceof Application) {
                    ((Application) oldContext).unregisterActivityLifecycleCallbacks(registeredCallbacks);
                }
                registeredCallbacks = null;
            }
        }

        // The count is reset to 0 above when the map is empty, so the increment gives 1 again and
        // a fresh callback is installed. Later calls only add their Activity.
        if (++refCount == 1) {
            callbacksMap.put(presenter, new ActivityLifecycleCallbacksAdapter() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    addActivity(activity);
                }
                @Override
                public final void onActivityDestroyed(Activity activity) {
                    // Removes through the iterator, because removing from an ArrayList inside a
                    // for-each loop throws ConcurrentModificationException. Every matching entry
                    // is removed.
                    Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().get() == activity) {
                            iterator.remove();
                        }
                    }
                }
            });
            Context context = PayBaseConfig.getProvider().getApplicationContext();
            // Read back from the map so the registered object is the one stored for this
            // presenter.
            registeredCallbacks = callbacksMap.get(presenter);
            if (context instanceof Application) {
                ((Application)context).registerActivityLifecycleCallbacks(registeredCallbacks);
            }
        }
    }

    /**
     * Implemented by components whose Activity should be found as a tag Activity.
     */
    public interface PayActivityTagInterface {
        Activity getActivity();
    }

    /**
     * 空实现的 ActivityLifecycleCallbacks 适配器
     */
    public static abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        public void onActivityDestroyed(Activity activity) {}

        /**
         * The other lifecycle events are final no-ops, so subclasses can only override create and
         * destroy.
         */
        public final void onActivityResumed(Activity activity) {}
        public final void onActivityPaused(Activity activity) {}
        public final void onActivityStarted(Activity activity) {}
        public final void onActivityStopped(Activity activity) {}
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
