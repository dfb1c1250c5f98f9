package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

/**
 * 隐私运行时检查服务
 *
 */
public interface IPermissionGuard {
    /**
     * 授权检查
     *
     * @param context     上下文,非空时可以进行check caller, 建议尽量传入
     * @param apiName     隐私API
     * @param permission  权限
     * @param shouldCheck 是否检查校验码。true 表示检查；false 表示不检查
     * @return PermissionGuard状态码
     */
    @WorkerThread
    int checkPermission(@Nullable Context context, String apiName, String permission, boolean shouldCheck);

    /**
     * 授权检查
     *
     * @param context    上下文,非空时可以进行check caller, 建议尽量传入
     * @param apiName    隐私API
     * @param permission 权限
     * @return PermissionGuard状态码
     */
    @WorkerThread
    int checkPermission(@Nullable Context context, String apiName, String permission);

    /**
     * Privacy 隐私授权弹框
     *
     * @param context     上下文
     * @param apiName     隐私API
     * @param permission  隐私name
     * @param callback    接口回调
     */
    @UiThread
    void requestPermission(@NonNull Activity context, String apiName, String permission, IPermissionCallback callback);

    /**
     * Privacy异步授权检查
     *
     * @param context    上下文,非空时可以进行check caller, 建议尽量传入
     * @param apiName    隐私API
     * @param permission 权限
     * @param callback   接口回调
     */
    @AnyThread
    void checkPermissionAsync(@Nullable Context context, String apiName, String permission, @NonNull IPermissionCallback callback);

    /**
     * api代理权限授权后
     */

    @AnyThread
    void registerPermissionGrantListener(@NonNull String apiCodeName, @NonNull IPermissionCallback permissionCallback);

    /**
     * 注销监听
     */
    @AnyThread
    void unregisterPermissionGrantListener(@NonNull String apiCodeName, @NonNull IPermissionCallback permissionCallback);


    /**
     * 注册隐私模式开开关监听
     *
     * @param context  上下文
     * @param listener 隐私模式开开关监听
     * @return 注册是否成功
     */
    @AnyThread
    boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener);

    /**
     * 注销隐私模式开开关监听
     *
     * @param context  上下文
     * @param listener 隐私模式开开关监听
     */
    @AnyThread
    void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener);

    /**
     * 是否已开启隐私模式
     *
     * @param context 上下文
     * @return 隐私模式开关是否已经开启
     */
    boolean isPrivacyMode(@NonNull Context context);

    /**
     * 设置隐私模式开关是否开启
     *
     * @param context 上下文
     * @param on      状态
     */
    @AnyThread
    void setPrivacyMode(@NonNull Context context, boolean on);
}
