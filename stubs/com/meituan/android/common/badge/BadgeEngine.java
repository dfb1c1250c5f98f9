// Stands in for the badge SDK's engine, which reports the device's identity values to the maker's
// risk server (not rebuilt): init keeps the host's producer and strategy; nothing is sent.
package com.meituan.android.common.badge;

import android.content.Context;

public final class BadgeEngine {
    public static volatile Context context;
    public static volatile BadgeProducer producer;
    public static volatile Strategy strategy;

    private BadgeEngine() {
    }

    public static void init(Context application, BadgeProducer badgeProducer, Strategy badgeStrategy) {
        context = application.getApplicationContext();
        producer = badgeProducer;
        strategy = badgeStrategy;
    }
}
