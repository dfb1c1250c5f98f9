package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

/**
 * 对外提供一个请求权限接口的协议
 */

public interface IPermissionRequest {

    /**
     * 老的权限管理弹窗
     *
     * @param callback 请求结果返回
     */
    @UiThread
    void dialogCallback(@Nullable Activity activity, String tag, String permission, @NonNull IPermissionCallback callback, int sysGrantResult, int requestCode);

    /**
     * 从队列请求系统弹窗
     *
     * @param fromInstance 标识从某instance中出来的请求
     * @param requestInfo  请求参数
     */
    void showFromQueue(@NonNull ActivityScopeRequests fromInstance, @NonNull Activity activity, @NonNull RequestPermissionInfo requestInfo);

    /**
     * 请求权限回调
     */
    void callCallback(String tag, String permission, @NonNull IPermissionCallback callback, int result, int requestCode);

    /**
     * 请求权限
     *
     * @param activity    请求权限activity
     * @param permissions 請求的權限組
     * @param requestCode 请求code
     */
    void requestPermission(Activity activity, String[] permissions, int requestCode);

    /**
     * 請求權限回調
     *
     * @param fragment Fragment
     */
    void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 请求权限
     *
     * @param fragment    请求权限fragment
     * @param permissions 請求的權限組
     * @param requestCode 请求code
     */
    @RequiresApi(api = 23)
    void requestPermission(Fragment fragment, String[] permissions, int requestCode);

    /**
     * 請求權限回調
     *
     * @param fragment androidx Fragment
     */
    void onRequestPermissionsResult(androidx.fragment.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 请求权限
     *
     * @param fragment    请求权限fragment
     * @param permissions 請求的權限組
     * @param requestCode 请求code
     */
    void requestPermission(androidx.fragment.app.Fragment fragment, String[] permissions, int requestCode);

}
