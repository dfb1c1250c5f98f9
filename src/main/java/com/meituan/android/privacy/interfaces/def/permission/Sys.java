/*
 * Wraps system permission queries for PermissionGuard. hasPermissions consults and fills the
 * guard's shared hasSysPermissions set of granted permissions. shouldShowRationale asks through a
 * FakeActivity that ensureFakeActivity must create first, on the main thread.
 * requestSysPermissions forwards to a framework Fragment.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class Sys extends Instance {
    /**
     * 用于判断是否需要展示系统权限说明的伪Activity
     */
    public volatile FakeActivity fakeActivity;

    @Keep
    public Sys(@NonNull Context context, @NonNull PermissionGuard guard) {
        super(context, guard);
    }

    /**
     * 检测系统权限缓存是否为true
     * 否则检测系统权限状态(更新系统权限缓存)
     * 已有所有系统权限则返回true
     * 没有所有系统权限则返回false
     */
    public final boolean hasPermissions(@NonNull String... permissions) {
        // A null or empty argument throws IllegalArgumentException rather than counting as
        // vacuously granted.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("permissions cannot be empty");
        }
        // Below M every permission counts as held, and the cache is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("Sys", "hasPermissions: API version < M, returning true by default");
            return true;

        } else {
            // A permission already in the cache is never re-checked with the system. The loop
            // stops at the first denied permission, and the granted ones checked before it stay
            // cached.
            for (String permission : permissions) {
                if (PermissionGuard.Instance.INSTANCE.hasSysPermissions.contains(permission)) {
                    continue;
                }
                boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    PermissionGuard.Instance.INSTANCE.hasSysPermissions.add(permission);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检测是否需要展示系统权限说明
     */
    public final boolean shouldShowRationale(String permission) {
        if (fakeActivity == null) {
            return false;
        }
        // Any Throwable clears fakeActivity, so later calls return false until ensureFakeActivity
        // builds a new one.
        try {
            return ActivityCompat.shouldShowRequestPermissionRationale(fakeActivity, permission);
        } catch (Throwable e) {
            e.printStackTrace();
            fakeActivity = null;
            return false;
        }
    }

    @MainThread
    public final void ensureFakeActivity() {
        // Builds the activity from this Sys's context when set; otherwise it wraps the guard's
        // context in a FakeActivity and then wraps that again.
        if (fakeActivity == null) {
            Context context = this.context != null ? this.context : new FakeActivity(guard.getContext(null));
            fakeActivity = new FakeActivity(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestSysPermissions(@NonNull Fragment fragment, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
