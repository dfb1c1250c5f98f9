/*
 * Parameters for one native probe task, filled by ProbeStatusProvider.buildProfile; the
 * ICIPSerializer methods return null for any input.
 */
package com.meituan.mquic.base.probe;

import com.meituan.android.cipstorage.ICIPSerializer;

public class ProbeTaskProfile implements ICIPSerializer<ProbeTaskProfile> {
    public int type;
    public String ip;
    public int port;
    public int count;
    /**
     * Gap between successive probes, taken from probeDelayMs.
     */
    public int intervalMs;
    public int timeoutMs;

    @Override
    public String serializeAsString(ProbeTaskProfile data) {
        return null;
    }

    @Override
    public ProbeTaskProfile deserializeFromString(String data) {
        return null;
    }
}
