/*
 * Serializes permission prompts for one activity. Requests are queued, at most one is current at a
 * time, and the next one is shown only while the activity is alive and passes the guard's
 * top-activity check. enqueue adds work, onPermissionResult finishes the current request and
 * advances, and the lifecycle listener calls showNextRequest on resume. The activity is held
 * weakly so the queue does not keep it alive.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ActivityScopeRequests {

    /**
     * 受队列保护的待请求列表
     */
    @GuardedBy("this")
    public final LinkedList<RequestPermissionInfo> pendingRequests = new LinkedList<>();

    /**
     * 当前showing请求
     */
    @GuardedBy("this")
    public RequestPermissionInfo currentRequest = null;

    public final IPermissionRequest permissionRequest;

    public final WeakReference<Activity> activityRef;

    public ActivityScopeRequests(@NonNull IPermissionRequest permissionRequest, @NonNull Activity activity) {
        this.permissionRequest = permissionRequest;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 接收授权回调
     *
     * @param requestCode    由requestPermission传入的请求code
     * @param sysGrantResult 系统授权结果，{@link android.content.pm.PackageManager#PERMISSION_GRANTED}或{@link android.content.pm.PackageManager#PERMISSION_DENIED}
     */
    @UiThread
    public final void onPermissionResult(int requestCode, int sysGrantResult) {
        // 将请求清空，并触发从队列中取出下一个请求
        if (currentRequest != null) {
            // Delivers the finished request's permission, group and callback together with the
            // request code and result. It then clears currentRequest so tryShowNext can take the
            // next request.
            permissionRequest.callCallback(currentRequest.permission, currentRequest.group,
                    currentRequest.callback, requestCode, sysGrantResult);
            currentRequest = null;
        }
        tryShowNext();
    }

    /**
     * 将请求加入请求链表，并尝试从链表头部取出一个进行处理。
     */
    @UiThread
    public final synchronized void enqueue(@NonNull RequestPermissionInfo requestInfo) {
        Activity activity = activityRef.get();
        // Requests for an activity that has already been collected are dropped without any
        // callback.
        if (activity == null) {
            return;
        }
        pendingRequests.add(requestInfo);
        tryShowNext();
    }

    @UiThread
    public final synchronized void showNextRequest() {
        if (currentRequest != null) {
            return;
        }
        // The head is removed before the activity check, so if the activity is gone the polled
        // request is discarded.
        RequestPermissionInfo nextRequest = pendingRequests.poll();
        Activity activity = activityRef.get();
        if (nextRequest != null && activity != null) {
            currentRequest = nextRequest;
            permissionRequest.showFromQueue(this, activity, nextRequest);
        }
    }

    public final synchronized void tryShowNext() {
        Activity activity = activityRef.get();
        if (!PermissionGuard.Instance.INSTANCE.topActivityIsCurrent(activity)) {
            return;
        }
        showNextRequest();
    }
}
