/*
 * When the fast-location wait runs out, delivers the location that FastLocationManager has
 * selected, provided the handler uses fast location and has not delivered yet. It records "error"
 * "3" if reading the manager throws and "5" if nothing was selected.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;

import java.util.HashMap;

class FastLocationTimeoutTask implements Runnable {

    public final LocateResultHandler resultHandler;

    public FastLocationTimeoutTask(LocateResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        // This flag is recorded on every run, even when nothing is delivered.
        this.resultHandler.params.put("is_fast_time_out", String.valueOf(true));
        LocateResultHandler handler = this.resultHandler;
        if (handler.fastLocation && !handler.resultDelivered) {
            // Earlier outcome keys are cleared, so params reflect only this run.
            handler.params.remove("error");
            handler.params.remove("isLoader");
            MtLocation selectedLocation;
            try {
                FastLocationManager manager = FastLocationManager.getInstance();
                HashMap params = handler.params;
                if (params != null) {
                    manager.fillTimeInfo(params);
                }
                selectedLocation = manager.selectedLocation;
            } catch (Exception e) {
                handler.params.put("error", "3");
                return;
            }
            if (selectedLocation != null) {
                handler.params.put("is_time_out", String.valueOf(true));
                handler.params.put("isLoader", String.valueOf(false));
                // The handler stops receiving manager callbacks before it delivers.
                FastLocationManager.getInstance().removeListener(handler);
                handler.addGeoAndDeliver(selectedLocation);
                return;
            }
            handler.params.put("error", "5");
        }
    }
}
