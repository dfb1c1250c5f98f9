/*
 * A singleton front end for permission checks and requests that hands permission lookups to the
 * shared PermissionGuard and queues interactive requests per Activity. checkPermission turns the
 * guard's permission object into an integer code. checkPermissionAsync runs that check on an
 * executor and delivers the code through callCallback, which moves IPermissionMainCallback
 * callbacks onto the main thread. requestPermission with an Activity finds or creates that
 * activity's ActivityScopeRequests in a lock-guarded WeakHashMap and enqueues the request on the
 * main thread. showFromQueue displays a queued request, and dialogCallback routes results back to
 * the matching activity's queue.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PrivacyModeChangedListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Objects;
import java.util.WeakHashMap;

public class ShellPermission implements IPermissionGuard, IPermissionRequest {
    /**
     * Declared volatile so that double-checked locking never lets another thread see a reference
     * to a partly constructed instance.
     */
    public static volatile ShellPermission instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static ShellPermission getInstance() {
        if (instance == null) {
            synchronized (ShellPermission.class) {
                if (instance == null) instance = new ShellPermission();
            }
        }
        return instance;
    }

    /**
     * Keys are held weakly, so an activity no longer referenced elsewhere drops out with its
     * queue; every read and write is synchronized on this because WeakHashMap is not thread-safe.
     */
    @GuardedBy("this")
    public final WeakHashMap<Activity, ActivityScopeRequests> activityRequests = new WeakHashMap<>();
    public final PermissionGuard guard = PermissionGuard.Instance.INSTANCE;

    /**
     * The check runs off the calling thread, and its code reaches the callback through
     * callCallback with the tag as message and resultCode -1.
     */
    @Override
    public final void checkPermissionAsync(@Nullable Context context,
                                     String permission, String tag, @NonNull IPermissionCallback callback) {
        Jarvis.obtainExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        callCallback(tag, permission, callback, checkPermission(context, permission, tag), -1);
                    }
                }
        );
    }

    /**
     * Only IPermissionMainCallback is forced onto the main thread: posted if called elsewhere, run
     * inline on the main thread. Any other callback runs on the caller's thread, for example the
     * executor thread from checkPermissionAsync. message and resultCode are not read here.
     */
    @Override
    public final void callCallback(final String message, final String permission, @NonNull final IPermissionCallback callback, final int state, final int resultCode) {
        if (callback instanceof IPermissionMainCallback) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                callback.onResult(permission, state);
            } else {
                guard.mMainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(permission, state);
                        }
                    }
                );
            }
        } else {
            callback.onResult(permission, state);
        }
    }

    @Override
    public final void registerPermissionGrantListener(@NonNull String permission, @NonNull IPermissionCallback grantListener) {
        guard.registerGrantListener(permission, grantListener);
    }

    @Override
    public final void unregisterPermissionGrantListener(@NonNull String permission, @NonNull IPermissionCallback grantListener) {
        guard.unRegisterGrantListener(permission, grantListener);
    }

    @Override
    public final void setPrivacyMode(@NonNull Context context, boolean modeOn) {

    }

    @Override
    public final boolean isPrivacyMode(@NonNull Context context) {
        return false;
    }

    @Override
    public final void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener) {

    }

    @Override
    public final boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener) {
        return false;
    }

    @Override
    public final int checkPermission(@Nullable Context context, String permission, String tag) {
        return checkPermission(context, permission, tag, false);
    }

    /**
     * The branch order sets the result. An unknown permission gives -8. A permission with null
     * requiredPermissions gives 2 whatever its grant state. The tag "__checkOnly" gives -13 or -14
     * before rationale is considered. Otherwise granted gives 2, rationale gives -7, and anything
     * else gives -4. Example: with tag "__checkOnly", a denied permission returns -14 even when
     * shouldShowRationale would be true.
     */
    @Override
    public final int checkPermission(@Nullable Context context, String permission, String tag, boolean isInternal) {
        guard.getContext(context);
        DefActLcListener.getInstance().init(context);
        AbstractPermission perm = guard.getPermission(permission);
        if (perm == null) {
            return -8;
        } else if (perm.requiredPermissions() == null) {
            return 2;
        } else if ("__checkOnly".equals(tag)) {
            return perm.isGranted() ? -13 : -14;
        } else if (perm.isGranted()) {
            return 2;
        } else if (perm.shouldShowRationale())
            return -7;
        return -4;

    }

    @Override
    public final void requestPermission(Activity activity, String[] requestPermissions, int requestCode) {

    }

    /**
     * An unknown group is reported through the callback as -8 with resultCode -1 before any queue
     * is created or the lifecycle listener is initialised.
     */
    @Override
    public final void requestPermission(@NonNull Activity activity, String group, String tag, IPermissionCallback callback) {
        guard.getContext(activity);
        //权限组上传的传值校验
        if (guard.getPermission(group) == null) {
            this.callCallback(tag, group, callback, -8, -1);
            return;
        }
        DefActLcListener.getInstance().init(activity);
        final ActivityScopeRequests scopeRequests;
        // Get-or-create is done under the lock so that two concurrent requests for the same
        // activity share one ActivityScopeRequests.
        synchronized (this) {
            ActivityScopeRequests existing = activityRequests.get(activity);
            if (existing == null) {
                existing = new ActivityScopeRequests(this, activity);
                activityRequests.put(activity, existing);
            }
            scopeRequests = existing;
        }
        final RequestPermissionInfo info = new RequestPermissionInfo("sys", tag, group, callback);
        // Enqueueing always happens on the main thread; from another thread it is posted, so it
        // runs after this method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            scopeRequests.enqueue(info);
        } else {
            guard.mMainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        scopeRequests.enqueue(info);
                    }
                }
            );
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestPermission(Fragment fragment, String[] requestPermissions, int requestCode) {
        // Framework-fragment requests skip the per-activity queue and go straight to
        // Sys.requestSysPermissions.
        guard.getSys().requestSysPermissions(fragment, requestPermissions, requestCode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestPermission(androidx.fragment.app.Fragment fragment, String[] requestPermissions, int requestCode) {
        // For androidx fragments the guard's Sys is only required to be non-null; the request goes
        // directly to the fragment.
        Objects.requireNonNull(guard.getSys());
        fragment.requestPermissions(requestPermissions, requestCode);
    }


    @Override
    public final void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public final void onRequestPermissionsResult(androidx.fragment.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Before Android M, permissions are granted at install time, so no UI is shown and the queue
     * immediately gets onPermissionResult with requestCode 2 and resultCode 0.
     */
    @Override
    public final void showFromQueue(@NonNull ActivityScopeRequests requests, @NonNull Activity activity, @NonNull RequestPermissionInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionResultFrg.show(activity, info.permission, info.group, info.callback, this);
        } else {
            requests.onPermissionResult(2, 0);
        }
    }

    /**
     * The result goes to the queue registered for this activity. If none exists, because the
     * activity never requested or has been collected from the weak map, the result is dropped.
     * group, tag and callback are not used here.
     */
    @Override
    public final void dialogCallback(@Nullable Activity activity, String group, String tag, @NonNull IPermissionCallback callback, int requestCode, int resultCode) {
        final ActivityScopeRequests scopeRequests;
        synchronized (this) {
            scopeRequests = activityRequests.get(activity);
        }
        if (null == scopeRequests) {
            return;
        }
        scopeRequests.onPermissionResult(requestCode, resultCode);
    }
}
