/*
 * Tracks one loading dialog per activity. holderCache maps an activity to its holder with weak
 * keys, and each holder keeps only a weak reference to its activity. Every status change goes
 * through updateStatus, which notifies the observer. A status with a positive code also drops the
 * dialog, view, container and observer, removes the cache entry and locks the holder in CLEAR.
 * onCancel sends dialog cancellation into the same path.
 */
package com.meituan.android.neohybrid.neo.loading;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 增强dialog管理的实体类
 */
public class LoadingHolder implements DialogInterface.OnCancelListener {
    //缓存当前加载中的holder
    public final static WeakHashMap holderCache = new WeakHashMap();
    //管理的activity
    public WeakReference<Activity> activityRef;
    public LoadingStatus status;
    //自定义的loading布局
    public View customView;
    //为true时dialog中不放任何loading视图
    public boolean skipDefaultView;
    public boolean dialogCreated;
    public boolean cancelable;
    public LoadingDialog dialog;
    public ViewGroup dialogContainer;
    public LoadingObserver observer;
    public boolean cancelOnTouchOutside;

    public LoadingHolder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        if (activity == null) {
            // Failing at once gives the holder a FAIL status instead of null; no observer is
            // attached yet, so nobody is notified.
            updateStatus(LoadingStatus.FAIL, "activity null");
        }
    }


    public static LoadingHolder getOrCreate(Activity activity) {
        // On a cache miss a new holder is returned without being cached; callers add it
        // themselves, as NeoShowPlugin does once its dialog is built.
        LoadingHolder data = (LoadingHolder) holderCache.get(activity);
        if (data == null) {
            data = new LoadingHolder(activity);
        }
        return data;
    }


    public final void updateStatus(LoadingStatus newStatus, String msg) {
        // A repeated status is ignored, and CLEAR is final: after a positive-code status, a later
        // CANCEL from the dialog is dropped.
        if (status != newStatus && status != LoadingStatus.CLEAR) {
            status = newStatus;
            if (this.observer != null) {
                // The observer is told before cleanup, so it still receives the live container.
                observer.onLoadingStatus(newStatus, dialogContainer, msg);
            }
            if (newStatus.code > 0) { //清除入参
                dialog = null;
                customView = null;
                dialogContainer = null;
                this.observer = null;
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    holderCache.remove(activity);
                }
                status = LoadingStatus.CLEAR;
            }
        }
    }


    public interface LoadingObserver {
        void onLoadingStatus(LoadingStatus status, View view, String msg);
    }


    @Override
    public final void onCancel(DialogInterface dialog) {
        //点击cancle键时候触发一次，同时也触发点击cancleOnTouchOutside
        updateStatus(LoadingStatus.CANCEL, "");
    }


    public static final class LoadingBuilder {
        public LoadingHolder holder;
        public boolean alreadyCreated;

        public LoadingBuilder(Activity activity) {
            this.holder = LoadingHolder.getOrCreate(activity);
            // alreadyCreated records whether this holder has already built a dialog, so the caller
            // leaves an existing holder's settings alone.
            this.alreadyCreated = this.holder.dialogCreated;
        }
    }

}
