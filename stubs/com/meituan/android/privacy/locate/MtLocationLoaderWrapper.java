// Stands in for the privacy locate SDK's loader factory: each loader follows the MasterLocator (the host's
// LocationManager), hands on one fix (every fix for the timer strategy), or null when the configured
// "locationTimeout" passes first; the loaders stop when the wrapper's owner lifecycle ends.
package com.meituan.android.privacy.locate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory.LoadStrategy;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.privacy.locate.lifecycle.Lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class MtLocationLoaderWrapper {
    public final String businessId;
    public final MasterLocator masterLocator;
    private final CopyOnWriteArrayList<Loader<MtLocation>> loaders = new CopyOnWriteArrayList<>();

    public MtLocationLoaderWrapper(String businessId, MasterLocator masterLocator, Lifecycle lifecycle) {
        this.businessId = businessId;
        this.masterLocator = masterLocator;
        if (lifecycle != null) {
            lifecycle.addListener(this::stopAll);
        }
    }

    /** A wrapper whose loaders stop when ACTIVITY is destroyed; null without a context or locator. */
    public static MtLocationLoaderWrapper f(Context context, String businessId, MasterLocator masterLocator) {
        if (context == null || masterLocator == null) {
            return null;
        }
        Lifecycle lifecycle = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            lifecycle = listener -> activity.getApplication().registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityDestroyed(Activity destroyed) {
                            if (destroyed == activity) {
                                destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                                listener.onDestroy();
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity a, Bundle b) {
                        }

                        @Override
                        public void onActivityStarted(Activity a) {
                        }

                        @Override
                        public void onActivityResumed(Activity a) {
                        }

                        @Override
                        public void onActivityPaused(Activity a) {
                        }

                        @Override
                        public void onActivityStopped(Activity a) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity a, Bundle b) {
                        }
                    });
        }
        return new MtLocationLoaderWrapper(businessId, masterLocator, lifecycle);
    }

    public Loader<MtLocation> createLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        return createLoaderOnLooper(context, strategy, config, Looper.getMainLooper());
    }

    public Loader<MtLocation> createLoaderOnLooper(Context context, LoadStrategy strategy, LoadConfig config, Looper looper) {
        if (context == null || masterLocator == null) {
            return null;
        }
        Loader<MtLocation> loader = new LocatorLoader(context, masterLocator, strategy, config,
                looper == null ? Looper.getMainLooper() : looper);
        loaders.add(loader);
        return loader;
    }

    public Loader createDefaultLoader(Context context) {
        return createLoader(context, LoadStrategy.normal, null);
    }

    private void stopAll() {
        for (Loader<MtLocation> loader : loaders) {
            loader.stopLoading();
        }
        loaders.clear();
    }

    static final class LocatorLoader extends Loader<MtLocation> implements MtLocationInfo.MtLocationInfoListener {
        private final MasterLocator locator;
        private final LoadStrategy strategy;
        private final long timeoutMs;
        private final Handler handler;
        private final Runnable timeout = () -> finish(null);

        LocatorLoader(Context context, MasterLocator locator, LoadStrategy strategy, LoadConfig config, Looper looper) {
            super(context);
            this.locator = locator;
            this.strategy = strategy == null ? LoadStrategy.normal : strategy;
            this.handler = new Handler(looper);
            long configured = 0;
            try {
                configured = config == null || config.get("locationTimeout") == null ? 0
                        : Long.parseLong(config.get("locationTimeout"));
            } catch (NumberFormatException e) {
                configured = 0;
            }
            this.timeoutMs = configured;
        }

        private boolean continuous() {
            return strategy == LoadStrategy.timer;
        }

        @Override
        protected void onStartLoading() {
            handler.removeCallbacks(timeout);
            if (timeoutMs > 0 && !continuous()) {
                handler.postDelayed(timeout, timeoutMs);
            }
            locator.addListener(this, strategy == LoadStrategy.useCache);
        }

        @Override
        protected void onForceLoad() {
            locator.forceRequest();
        }

        @Override
        protected void onStopLoading() {
            handler.removeCallbacks(timeout);
            locator.removeListener(this);
        }

        @Override
        protected void onReset() {
            onStopLoading();
        }

        @Override
        public boolean onLocationGot(MtLocationInfo info) {
            MtLocation location = info == null ? null : info.location;
            if (continuous()) {
                handler.post(() -> deliverResult(location));
                return false;
            }
            handler.post(() -> finish(location));
            return true;
        }

        private void finish(MtLocation location) {
            handler.removeCallbacks(timeout);
            locator.removeListener(this);
            if (isStarted()) {
                deliverResult(location);
            }
        }
    }
}
