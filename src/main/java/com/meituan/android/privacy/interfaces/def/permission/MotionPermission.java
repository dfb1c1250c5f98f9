/*
 * Describes the Motion permission backed by ACTIVITY_RECOGNITION. Below API 29 it is treated as
 * granted without asking, and from API 29 it is checked through the guard's system helper.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * 定义对指定接口敏感方法的包装，对外提供统一的处理逻辑
 */
public class MotionPermission extends AbstractPermission {

    public MotionPermission(@NonNull PermissionGuard guard) {
        super(guard, "Motion", "健康运动权限");
    }

    @Override
    public final String[] requiredPermissions() {
        return new String[] {
                Manifest.permission.ACTIVITY_RECOGNITION,
        };
    }

    @Override
    public final boolean isGranted() {
        // Below API 29 this reports granted and no rationale, while requiredPermissions still
        // lists ACTIVITY_RECOGNITION.
        if (Build.VERSION.SDK_INT < 29) {
            return true;
        }
        return guard.getSys().hasPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @Override
    public final boolean shouldShowRationale() {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        return guard.getSys().shouldShowRationale(Manifest.permission.ACTIVITY_RECOGNITION);
    }
}
