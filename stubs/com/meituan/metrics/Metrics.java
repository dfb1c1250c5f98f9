// Stand-in for the Metrics APM entry: keeps the app's config, launch speed meter and the events it is given locally; nothing is sent.
package com.meituan.metrics;

import android.app.Application;
import android.content.Context;

import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;

import java.util.ArrayList;
import java.util.List;

public class Metrics {
    static final int EVENT_LIMIT = 1000;
    static final Metrics INSTANCE = new Metrics();

    /** The cold-launch speed meter. */
    public volatile MetricsSpeedMeterTask a;
    public volatile Context context;
    volatile MetricsConfig config;
    /** Events handed in so far, oldest first, at most EVENT_LIMIT. */
    public final List<AbstractEvent> events = new ArrayList<>();
    public final MetricsInterceptor eventListener = new MetricsInterceptor() {
        @Override
        public void onNewEvent(AbstractEvent event) {
            record(event);
        }

        @Override
        public void onReportEvent(AbstractEvent event) {
            record(event);
        }
    };

    public static Metrics b() {
        return INSTANCE;
    }

    public static Metrics getInstance() {
        return INSTANCE;
    }

    /** Sets Metrics up for the application. */
    public Metrics c(Application application, MetricsConfig config) {
        this.context = application;
        this.config = config;
        return this;
    }

    public MetricsConfig getConfig() {
        return config;
    }

    public void record(AbstractEvent event) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            if (events.size() >= EVENT_LIMIT) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
