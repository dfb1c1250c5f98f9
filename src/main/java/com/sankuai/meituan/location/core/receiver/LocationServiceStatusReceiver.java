/*
 * Listens for the system's provider-change and location-mode-change broadcasts, works out whether
 * location service is on, and forwards only real transitions to its single listener. Registering
 * and unregistering always happen on the main thread. A call from another thread posts a
 * LocationMainThreadTask, which comes back through the static runRegisterReceiver or
 * runUnregisterReceiver. mIsRegistered and mContext stop a second registration and make
 * unregistering without a prior registration a no-op. The state read at construction is the
 * baseline for the first change that gets reported.
 */
package com.sankuai.meituan.location.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ThreadUtils;

/**
 * 定位服务状态广播接收器
 * <p>
 * 功能：
 * 1. 监听系统定位服务状态变化
 * 2. 管理广播接收器的注册/注销
 * 3. 将状态变化通知给监听器
 * <p>
 * 使用方法：
 * // 由LocationServiceStatusManager内部调用
 * LocationServiceStatusReceiver receiver = new LocationServiceStatusReceiver(listener);
 * receiver.registerReceiver();
 * <p>
 * // 取消注册
 * receiver.unregisterReceiver();
 * <p>
 * 监听的广播：
 * 1. LocationManager.PROVIDERS_CHANGED_ACTION - 定位服务状态变化
 * 2. android.location.MODE_CHANGED - 定位模式变化
 * <p>
 * 注意事项：
 * 1. 注册/注销会切换到主线程执行
 * 2. 使用ApplicationContext注册，避免内存泄漏
 */
public class LocationServiceStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "LocationServiceStatusReceiver ";
    private final LocationServiceStatusListener mListener;

    /**
     * The application context used for registration is kept so that unregister uses the same
     * context.
     */
    private Context mContext;

    /**
     * Set only after the system accepts the registration, and cleared only after a successful
     * unregister; both writes happen on the main-thread paths.
     */
    private boolean mIsRegistered = false;
    /**
     * The last state reported, seeded at construction, so a broadcast that matches the starting
     * state produces no callback.
     */
    private boolean mIsEnabled;

    public LocationServiceStatusReceiver(LocationServiceStatusListener listener) {
        mListener = listener;
        mIsEnabled = PermissionManager.isLocationServiceStart();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        LocateLog.d(TAG + "onReceive: " + action);

        // The state is read again from PermissionManager instead of taken from intent extras.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            // 系统定位服务状态发生变化
            LocateLog.log(Log.DEBUG, TAG + "Location providers changed", true);
            // 通知所有监听器
            notifyLocationServiceStatusChanged(PermissionManager.isLocationServiceStart());

        } else if ("android.location.MODE_CHANGED".equals(action)) {
            // 定位模式变化
            handleLocationModeChanged(context);
        }
    }

    /**
     * 处理定位模式变化
     */
    private void handleLocationModeChanged(Context context) {
        int version = Build.VERSION.SDK_INT;

        LocateLog.d(TAG + "Location mode changed");

        try {
            boolean isEnabled;
            // From API 28 PermissionManager decides. Below that, LOCATION_MODE is read with OFF as
            // the default, so a missing setting counts as disabled.
            if (version >= 28) {
                isEnabled = PermissionManager.isLocationServiceStart();
            } else {
                // Android 9 以下读取系统定位模式设置
                int mode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                );

                // Any mode other than OFF counts as enabled, for example sensors-only or
                // high-accuracy.
                isEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF);
            }

            LocateLog.log(Log.DEBUG, TAG + "handleLocationModeChanged location service enabled", true);

            // 通知所有监听器
            notifyLocationServiceStatusChanged(isEnabled);

        } catch (Exception e) {
            // On failure the error is only logged: no callback is made and mIsEnabled keeps its
            // old value.
            LocateLog.d(TAG + "Error handling location mode changed: " + e.getMessage());
        }
    }

    /**
     * 通知所有监听器定位服务状态已变化
     */
    private void notifyLocationServiceStatusChanged(boolean isEnabled) {
        // Removes duplicates when both actions arrive for one toggle. For example, turning
        // location on reports false→true from the first broadcast, and the second sees true==true
        // and returns here.
        if (mIsEnabled == isEnabled) {
            // 状态未变，无需通知
            return;
        }
        // The state is recorded before the callback, so a listener that throws still leaves the
        // new state in place.
        mIsEnabled = isEnabled;
        if (mListener != null) {
            try {
                mListener.onLocationServiceStatusChanged(mIsEnabled);
            } catch (Exception e) {
                LocateLog.reportException(TAG, e);
            }
        }
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver() {
        // Off the main thread the work is posted, so registration happens after this method
        // returns.
        if (ThreadUtils.isCurrentMainThread()) {
            registerReceiver(ContextProvider.getContext());
        } else {
            ThreadUtils.runOnMainThread(new LocationMainThreadTask(this, RunRegisterReceiver));
        }
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver() {
        if (ThreadUtils.isCurrentMainThread()) {
            unregister();
        } else {
            ThreadUtils.runOnMainThread(new LocationMainThreadTask(this, RunUnregisterReceiver));
        }
    }

    private void unregister() {
        // Does nothing if registration never happened or failed.
        if (mContext != null && mIsRegistered) {
            try {
                mContext.unregisterReceiver(this);
                // If the system call throws, the flag stays true and a later unregister will try
                // again.
                mIsRegistered = false;
                LocateLog.log(Log.DEBUG, TAG + "LocationServiceStatusReceiver unregistered successfully", true);
            } catch (Exception e) {
                LocateLog.reportException(TAG, e);
            }
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            LocateLog.log(Log.DEBUG, TAG + "registerReceiver: context is null", true);
            return;
        }

        // A second register without an unregister in between returns here, so the receiver is
        // never registered twice.
        if (mIsRegistered) {
            LocateLog.log(Log.DEBUG, TAG + "registerReceiver: already registered", true);
            return;
        }

        // 使用ApplicationContext避免内存泄漏
        mContext = context.getApplicationContext();

        // 创建IntentFilter
        IntentFilter intentFilter = new IntentFilter();

        // 系统定位状态变化广播
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        // 定位模式变化广播
        intentFilter.addAction("android.location.MODE_CHANGED");

        // 注册广播接收器
        try {
            // If this throws, mContext is already set but mIsRegistered stays false, so unregister
            // does nothing and a later register tries again.
            mContext.registerReceiver(this, intentFilter);
            mIsRegistered = true;
            LocateLog.log(Log.DEBUG, TAG + "LocationServiceStatusReceiver registered successfully", true);
        } catch (Exception e) {
            LocateLog.reportException(TAG, e);
        }
    }

    /**
     * These must match the switch in LocationMainThreadTask: 0 registers and any other value
     * unregisters.
     */
    private static final int RunRegisterReceiver = 0;
    private static final int RunUnregisterReceiver = 1;

    public static void runRegisterReceiver(LocationServiceStatusReceiver receiver) {
        receiver.registerWithCurrentContext();
    }

    public static void runUnregisterReceiver(LocationServiceStatusReceiver receiver) {
        receiver.unregister();
    }

    /**
     * The context is fetched when the posted task runs on the main thread, not when the task was
     * posted.
     */
    private void registerWithCurrentContext() {
        this.registerReceiver(ContextProvider.getContext());
    }
}
