/*
 * Runnable that only checks that its manager field is non-null, throwing otherwise.
 */
package com.meituan.android.edfu.sensor;

import java.util.Objects;

class LightSensorTask implements Runnable {

    public LightSensorManager manager;

    @Override
    public final void run() {
        Objects.requireNonNull(manager);
    }
}
