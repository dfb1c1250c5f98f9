/*
 * Launch settings: a container id, an embed mode and an optional watcher for integer statuses,
 * with DefaultLaunchConfig as the fixed fallback.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.interfaces.IEventParamCallback;

public interface ILaunchConfig {
    int getContainerId();

    int embedMode();

    IEventParamCallback<Integer> getStatusWatcher();

    /**
     * The getters are final, so a subclass cannot change the values -1, 0 and null.
     */
    class DefaultLaunchConfig implements ILaunchConfig {
        @Override
        public final int getContainerId() {
            return -1;
        }

        @Override
        public final int embedMode() {
            return 0;
        }

        @Override
        public final IEventParamCallback<Integer> getStatusWatcher() {
            return null;
        }
    }
}
