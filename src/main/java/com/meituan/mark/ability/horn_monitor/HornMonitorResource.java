/*
 * Exposes HornMonitor.getInstance() as this resource's value, fetched anew on each getValue call.
 */
package com.meituan.mark.ability.horn_monitor;

import com.meituan.android.common.horn.monitor.HornMonitor;
import com.meituan.mark.baseline.MarkResource;

public class HornMonitorResource extends MarkResource {
    @Override
    public final Object getValue() {
        return HornMonitor.getInstance();
    }
}
