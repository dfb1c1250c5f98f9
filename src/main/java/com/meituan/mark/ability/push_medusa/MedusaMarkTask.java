/*
 * Declares PushMarkTask as its dependency, then initializes Medusa. If the push-logan resource is
 * an ILogWrapper, it is first installed as Push's log wrapper. Medusa then receives a MedusaConfig
 * that reads its IDs from Mark.environment. When asked, that config attaches one
 * MedusaEnvironmentListener per watched key (userId, cityId, deviceId), and each change refreshes
 * the config. It also registers an activity-start counter that reports foreground and background
 * transitions to Medusa.
 */
package com.meituan.mark.ability.push_medusa;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.base.push.medusa.Medusa;
import com.dianping.base.push.medusa.MedusaConfig;
import com.dianping.base.push.pushservice.ILogWrapper;
import com.dianping.base.push.pushservice.Push;
import com.meituan.mark.ability.push.PushMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkResource;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MedusaMarkTask extends MarkTask {

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        return Collections.singletonList(PushMarkTask.class);
    }

    @Override
    public int getPriority() {
        return -1;
    }

    // Counts started activities to report transitions between foreground and background.
    public abstract static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts the activities that are currently started. The callbacks never leave it below
         * zero.
         */
        public int startedCount = 0;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // A count below 1, including a negative value written into this public field, is reset
            // to 1 instead of incremented, so the first start always fires onForeground2. Example:
            // 0 → 1 fires onForeground2; a second activity, 1 → 2, does not.
            if (startedCount < 1) {
                startedCount = 1;
            } else {
                ++startedCount;
            }
            if (startedCount == 1) {
                onForeground2();
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // Clamps at 0, so an unmatched stop (count already 0) fires onBackground2 again.
            // Example: 2 → 1 stays in the foreground, while 1 → 0 fires onBackground2.
            if (startedCount < 1) {
                startedCount = 0;
            } else {
                --startedCount;
            }
            if (startedCount == 0) {
                onBackground2();
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }

        public abstract void onForeground2();

        public abstract void onBackground2();
    }

    @Override
    public void execute(Application application) {
        // If the lookup yields null or something that is not an ILogWrapper, Push.logWrapper keeps
        // its previous value.
        Object logWrapper = MarkResource.loadResource("mark.push.resource.push-logan");
        if (logWrapper instanceof ILogWrapper) {
            com.dianping.base.push.pushservice.Push.logWrapper = (ILogWrapper) logWrapper;
        }
        Medusa.getInstance().init(application, new MedusaConfig() {

            @Override
            public void observeUserId() {
                // Passing this makes the listener refresh this same config. The kind codes 1, 0
                // and 2 differ, but the listener handles them alike.
                Mark.addEnvironmentListener("userId", new MedusaEnvironmentListener(this, 1));
            }

            @Override
            public void observeCityId() {
                Mark.addEnvironmentListener("cityId", new MedusaEnvironmentListener(this, 0));
            }

            @Override
            public void observeDeviceId() {
                Mark.addEnvironmentListener("deviceId", new MedusaEnvironmentListener(this, 2));
            }

            @Override
            public String getCityId() {
                // String.valueOf turns whatever cityId() returns into text, while the user and
                // device IDs are returned as they come.
                return String.valueOf(Mark.environment.cityId());
            }

            @Override
            public String getUserId() {
                return Mark.environment.userId();
            }

            @Override
            public String getDeviceId() {
                return Mark.environment.deviceId();
            }

            @Override
            public void registerLifecycleCallbacks() {
                // Each call registers a new counter on the application passed to execute, so
                // calling this twice would report every transition twice.
                application.registerActivityLifecycleCallbacks(new LifecycleCallbacks() {

                    @Override
                    public void onForeground2() {
                        Medusa.getInstance().onForeground();
                    }

                    @Override
                    public void onBackground2() {
                        Medusa.getInstance().onBackground();
                    }
                });
            }
        });
    }
}
