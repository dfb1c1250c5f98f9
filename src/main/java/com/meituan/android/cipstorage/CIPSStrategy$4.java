package com.meituan.android.cipstorage;

import java.util.Objects;

import org.json.JSONObject;

final class CIPSStrategy$4 implements Runnable {
    @Override
    public final void run() {
        ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
        new JSONObject();
        // Throws NullPointerException when the metrics controller has not been set.
        Objects.requireNonNull(controller);
    }
}
