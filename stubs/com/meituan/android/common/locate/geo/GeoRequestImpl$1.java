// Stands in for the legacy locate SDK's oversea reverse-geocoding worker: asks GeoRequestImpl, marks failure when it
// answers nothing, and releases the waiting thread.
package com.meituan.android.common.locate.geo;

import android.os.Bundle;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.MtLocation;

import java.util.concurrent.CountDownLatch;

class GeoRequestImpl$1 implements Runnable {
    private final GeoRequestImpl requestImpl;
    private final MtLocation location;
    private final boolean[] success;
    private final Bundle geoExtras;
    private final CountDownLatch latch;

    GeoRequestImpl$1(GeoRequestImpl requestImpl, MtLocation location, boolean[] success, Bundle geoExtras, long startTime, CountDownLatch latch) {
        this.requestImpl = requestImpl;
        this.location = location;
        this.success = success;
        this.geoExtras = geoExtras;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            AddressResult result = requestImpl.getAddress(location);
            success[0] = result != null;
        } finally {
            latch.countDown();
        }
    }
}
