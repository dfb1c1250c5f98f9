/*
 * Adds a version gate to NormalPermission. Grant and rationale checks run only when both the
 * device API level and the app's targetSdk are at least minSdk; otherwise the permission reports
 * not granted and no rationale.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.List;

/**
 * 比 {@link NormalPermission} 多了系统版本与targetSdk的判断，
 * 定义了minSDK
 *
 * @see NormalPermission
 */
public class NormalPermissionWithAPI extends NormalPermission {

    public static int targetSdk;

    public NormalPermissionWithAPI(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description, @NonNull List<String> permissions) {
        super(guard, name, description, permissions);
    }

    /**
     * 最低支持的API版本
     */
    public int minSdk = 0;

    @Override
    public final boolean isGranted() {
        if (isSdkSupported()) {
            return super.isGranted();
        }
        return false;
    }

    @Override
    public final boolean shouldShowRationale() {
        if (isSdkSupported()) {
            return super.shouldShowRationale();
        }
        return false;
    }

    /**
     * 是否在支持sdk范围内
     *
     * @return 系统版本与targetSdk均不低于minSdk时返回true
     */
    public final boolean isSdkSupported() {
        // targetSdk is static and shared by all instances, and 0 means it has not been read yet.
        // It is loaded once from the application info, and if no context was available it is
        // retried on later calls.
        if (targetSdk == 0) {
            PermissionGuard guard = this.guard;
            Context context = guard.getContext(null);
            if (context != null) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    targetSdk = applicationInfo.targetSdkVersion;
                }
            }
        }

        // For example, minSdk 29 on an API 33 device with targetSdk 28 gives false. The default
        // minSdk of 0 always passes.
        return Build.VERSION.SDK_INT >= minSdk && targetSdk >= minSdk;
    }
}
