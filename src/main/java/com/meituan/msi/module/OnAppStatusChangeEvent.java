/*
 * Turns application foreground and background switches into onAppStatusChange broadcasts. register
 * creates activity-switch callbacks bound to the given dispatcher and attaches them to the Aurora
 * application, and unRegister detaches that same callback object. When no application instance
 * exists, neither method does anything beyond creating the callbacks.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.msi.api.appstatus.AppStatus;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;

import java.util.Objects;

/**
 * 监听app的前后台状态变化的Module
 */
public class OnAppStatusChangeEvent implements ApiModule {

    public ActivitySwitchCallbacks activitySwitchCallbacks;

    @Override
    public final void register(final Context context, final IMsiDispatcher dispatcher) {
        activitySwitchCallbacks = new ActivitySwitchCallbacks() {
            @Override
            public final void onBackground() {
                // Background is reported as status 1 and foreground as 0.
                dispatchAppStatus(OnAppStatusChangeEvent.this, dispatcher, 1);
            }

            @Override
            public final void onForeground() {
                dispatchAppStatus(OnAppStatusChangeEvent.this, dispatcher, 0);
            }
        };
        AuroraApplication application = AuroraApplication.instance;
        // Without an application instance the callbacks are kept but never attached, so no events
        // fire.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activitySwitchCallbacks);
        }
    }

    public static void dispatchAppStatus(OnAppStatusChangeEvent module, IMsiDispatcher dispatcher, int status) {
        // This only checks that a module was passed; the module is otherwise unused.
        Objects.requireNonNull(module);
        AppStatus result = new AppStatus();
        result.appStatus = status;
        BroadcastEvent event = new BroadcastEvent("onAppStatusChange", null, result);
        // The event is typed as a common event before it is dispatched.
        event.setEventType(EventType.COMMON_EVENT);
        dispatcher.dispatchEvent(event);
    }

    @Override
    public final void setMsiContext(MsiContext msiContext) {

    }

    @Override
    public final void unRegister(Context context) {
        AuroraApplication application = AuroraApplication.instance;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activitySwitchCallbacks);
        }
    }
}
