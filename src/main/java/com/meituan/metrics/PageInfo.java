/*
 * Finds the scroll FPS listener for a page. It prefers the activity itself when the activity
 * implements the listener interface, and otherwise uses a separately set object. Both are held
 * weakly, so either can vanish after collection; if neither qualifies, getScrollListener returns
 * null.
 */
package com.meituan.metrics;

import android.app.Activity;

import com.meituan.metrics.sampler.fps.ScrollFpsEventListener;

import java.lang.ref.WeakReference;

/**
 * PageInfo类以弱引用持有Activity实例及另外设置的滚动监听对象。
 */
public class PageInfo {
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> listenerRef;

    public PageInfo(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final Object getScrollListener() {
        Activity activity = activityRef.get();
        if (activity != null && ScrollFpsEventListener.class.isAssignableFrom(activity.getClass())) {
            return activity;
        }
        Object listenerObj = (listenerRef != null) ? listenerRef.get() : null;
        if (listenerObj != null && ScrollFpsEventListener.class.isAssignableFrom(listenerObj.getClass())) {
            return listenerObj;
        }
        return null;
    }

    public final void setScrollListener(Object listener) {
        listenerRef = new WeakReference<>(listener);
    }
}
