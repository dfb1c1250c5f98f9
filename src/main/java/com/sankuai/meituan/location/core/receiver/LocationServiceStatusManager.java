/*
 * Keeps one process-wide set of location-service listeners and ties the system broadcast receiver
 * to that set. The first listener added registers the receiver, and removing the last one
 * unregisters it. The receiver calls back into this manager's onLocationServiceStatusChanged,
 * which passes the new state to every listener and isolates each listener's exceptions. A nested
 * listener forwards the state to native code through nativeOnStatusChanged and holds the manager
 * only weakly. addNativeListener and removeNativeListener add and remove that one nested instance
 * like any other listener.
 */
package com.sankuai.meituan.location.core.receiver;

import com.sankuai.meituan.location.core.config.CommonConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 定位服务状态管理类（单例模式）
 * 负责：
 * 1. 管理定位服务状态监听器
 * 2. 接收系统定位服务状态变化广播
 * 3. 通知所有监听器定位服务状态变化
 * <p>
 * 使用方法：
 * // 获取单例实例
 * LocationServiceStatusManager manager = LocationServiceStatusManager.getInstance();
 * <p>
 * // 注册监听器
 * manager.addLocationServiceStatusListener(new LocationServiceStatusListener() {
 *     @Override
 *     public void onLocationServiceStatusChanged(boolean isEnabled) {
 *         // 处理定位服务状态变化
 *         if (isEnabled) {
 *             // 定位服务已开启，获取定位信息
 *         } else {
 *             // 定位服务已关闭，提示用户开启
 *         }
 *     }
 * });
 * <p>
 * // 移除监听器
 * manager.removeLocationServiceStatusListener(listener);
 * <p>
 * 注意事项：
 * 1. 同一个监听器只会注册一次
 * 2. 当没有监听器时，会自动注销系统广播接收器
 * 3. 确保在Activity/Fragment销毁时移除监听器，避免内存泄漏
 */
public class LocationServiceStatusManager implements LocationServiceStatusListener {
    private static final String TAG = "LocationServiceStatusManager ";

    // 单例实例
    private static volatile LocationServiceStatusManager sInstance;

    // 监听器集合
    private final Set<LocationServiceStatusListener> mListeners =
            new CopyOnWriteArraySet<LocationServiceStatusListener>();

    /**
     * Zero means no native peer is attached; it is written only through the private setNativePtr
     * and destroy.
     */
    private long nativePtr = 0;

    // 广播接收器
    private final LocationServiceStatusReceiver mReceiver;

    /**
     * Created lazily by addNativeListener and kept afterwards, so later adds and removes of the
     * native listener refer to the same object and the set's duplicate check applies to it.
     */
    private LocationServiceStatusListener mNativeLocationServiceListener;

    /**
     * 获取单例实例
     *
     * @return LocationServiceStatusManager实例
     */
    public static LocationServiceStatusManager getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // threads that skip the synchronized block.
        if (sInstance == null) {
            synchronized (LocationServiceStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationServiceStatusManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 私有构造函数
     */
    private LocationServiceStatusManager() {
        // The receiver's only listener is this manager, so every broadcast-driven change reaches
        // the fan-out below.
        mReceiver = new LocationServiceStatusReceiver(this);
    }

    /**
     * 添加定位服务状态监听器
     *
     * @param listener 要添加的监听器
     */
    public void addLocationServiceStatusListener(LocationServiceStatusListener listener) {

        // With monitoring disabled in config, adding does nothing: no listener is stored and no
        // receiver is registered.
        if (!CommonConfig.getInstance().isMonitorLocateRequirement()) {
            return;
        }

        // Set.add returns false for a listener already present, so a duplicate add neither logs
        // nor registers again; size 1 after a successful add means the set was empty before.
        if (listener != null && mListeners.add(listener)) {
            // 第一个监听器被添加时，注册广播接收器
            if (mListeners.size() == 1) {
                mReceiver.registerReceiver();
            }
            LocateLog.d(TAG + "addLocationServiceStatusListener: " +
                    listener.getClass().getSimpleName());
        }
    }

    public void addNativeListener() {
        if (mNativeLocationServiceListener == null) {
            mNativeLocationServiceListener = new NativeLocationServiceListener(this);
        }
        addLocationServiceStatusListener(mNativeLocationServiceListener);
    }

    /**
     * 通知所有监听器定位服务状态已变化
     *
     * @param isEnabled 定位服务是否启用
     */
    @Override
    public void onLocationServiceStatusChanged(boolean isEnabled) {
        LocateLog.d(TAG + "onLocationServiceStatusChanged: isEnabled=" + isEnabled);
        // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during a
        // callback don't disturb this pass and won't receive this notification.
        for (LocationServiceStatusListener listener : mListeners) {
            try {
                listener.onLocationServiceStatusChanged(isEnabled);
            } catch (Exception e) {
                // A throwing listener is reported and skipped, and the remaining listeners are
                // still notified.
                LocateLog.reportException(TAG, e);
            }
        }
    }

    /**
     * 移除定位服务状态监听器
     *
     * @param listener 要移除的监听器
     */
    public void removeLocationServiceStatusListener(LocationServiceStatusListener listener) {
        // Removal succeeds only for a stored listener, so the receiver is unregistered only by the
        // call that actually empties the set.
        if (listener != null && mListeners.remove(listener)) {
            // 最后一个监听器被移除时，注销广播接收器
            if (mListeners.isEmpty()) {
                mReceiver.unregisterReceiver();
            }
            LocateLog.d(TAG + "removeLocationServiceStatusListener: " +
                    listener.getClass().getSimpleName());
        }
    }

    private void destroy() {
        this.nativePtr = 0;
    }

    private native void nativeOnStatusChanged(boolean isEnabled);

    private void setNativePtr(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public void removeNativeListener() {
        // If addNativeListener was never called, this passes null and nothing happens.
        removeLocationServiceStatusListener(mNativeLocationServiceListener);
    }

    public static class NativeLocationServiceListener implements LocationServiceStatusListener {

        private WeakReference<LocationServiceStatusManager> mManagerRef;

        /**
         * The weak reference keeps this listener from holding the manager reachable; once it is
         * cleared, callbacks are dropped.
         */
        private NativeLocationServiceListener(LocationServiceStatusManager manager) {
            this.mManagerRef = new WeakReference<>(manager);
        }

        @Override
        public void onLocationServiceStatusChanged(boolean isEnabled) {
            LocationServiceStatusManager service = mManagerRef.get();
            if (service == null) {
                return;
            }
            // When the native check fails, the status change is dropped for native code.
            if (!NativeChecker.check("LocationServiceStatusManager#onLocationServiceStatusChanged")) {
                return;
            }

            service.nativeOnStatusChanged(isEnabled);
        }
    }

}
