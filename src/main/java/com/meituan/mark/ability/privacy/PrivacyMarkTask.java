/*
 * Sets up the privacy layer at launch in three steps. First, PrivacyProxy.init runs with a config
 * whose getters read Mark.props, Mark.environment and the application icon. Second, an
 * activity-lifecycle listener copies app foreground and background state into LifeCycleMonitor and
 * AppUtil and notifies every registered ForegroundChangeCallback. Third, PrivacyMonitor.init runs
 * with three logging switches. The listener and the monitor are set up only after
 * PrivacyProxy.init returns.
 */
package com.meituan.mark.ability.privacy;

import android.app.Application;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.impl.LifeCycleMonitor;
import com.meituan.android.privacy.impl.LogUtil;
import com.meituan.android.privacy.impl.PrivacyProxy;
import com.meituan.android.privacy.impl.SceneContentResolverRegister;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitor;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorConfig;
import com.meituan.android.privacy.interfaces.PrivacyConfig;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.Set;

@MarkLaunchTask
public class PrivacyMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(final Application application) {
        // Each getter reads its source on every call instead of caching a value when the config is
        // built.
        PrivacyConfig config = new PrivacyConfig() {
            @Override
            public String getGroup() {
                return Mark.props.privacyAppName();
            }

            @Override
            public String getDescription() {
                return Mark.environment.uuid();
            }

            @Override
            public int getType() {
                return application.getApplicationInfo().icon;
            }
        };
        PrivacyProxy.init(application, config);

        // 注册ActivitySwitchCallbacks，监听隐私权限场景的app前后台切换
        application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public void onForeground() {
                // The set is the shared static LifeCycleMonitor.foregroundCallbacks; its size is
                // read for the log line before the lock is taken.
                Set<LifeCycleMonitor.ForegroundChangeCallback> callbacks = LifeCycleMonitor.foregroundCallbacks;
                LogUtil.log("onAppForeground mCallbacks size: " + callbacks.size());
                // The flags are updated before the callbacks run, so a callback that reads
                // LifeCycleMonitor.foreground or AppUtil sees the new state.
                LifeCycleMonitor.foreground = true;
                AppUtil.setIsForeground(true);
                // 通知所有前后台切换监听
                synchronized (callbacks) {
                    for (LifeCycleMonitor.ForegroundChangeCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onChange(LifeCycleMonitor.foreground);
                        }
                    }
                }
            }

            @Override
            public void onBackground() {
                Set<LifeCycleMonitor.ForegroundChangeCallback> callbacks = LifeCycleMonitor.foregroundCallbacks;
                LogUtil.log("onAppBackground mCallbacks size: " + callbacks.size());
                // Going to background resets the scene resolver counter to 0 and lastReleaseTime
                // to -1 before the flags flip to false. Callbacks below therefore see both the
                // reset state and foreground false.
                SceneContentResolverRegister.resolverCount.set(0);
                SceneContentResolverRegister.lastReleaseTime = -1L;
                LifeCycleMonitor.foreground = false;
                AppUtil.setIsForeground(false);
                // 通知所有前后台切换监听
                synchronized (callbacks) {
                    // Same locking and null-skipping as onForeground; each callback receives
                    // false.
                    for (LifeCycleMonitor.ForegroundChangeCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onChange(LifeCycleMonitor.foreground);
                        }
                    }
                }
            }
        });

        // 初始化MTPrivacy的可观测模块
        PrivacyMonitorConfig privacyMonitorConfig = new PrivacyMonitorConfig() {
            // Each switch reads Mark.props on every call rather than a value fixed when this
            // config is built.
            @Override
            public boolean enableBabel() {
                return Mark.props.privacyEnableBabel();
            }

            @Override
            public boolean enableLogan() {
                return Mark.props.privacyEnableLogan();
            }

            @Override
            public boolean enableLogcat() {
                return Mark.props.privacyEnableLogcat();
            }
        };
        PrivacyMonitor.init(privacyMonitorConfig);
    }

    @Override
    public boolean isAnchor() {
        return true;
    }
}
