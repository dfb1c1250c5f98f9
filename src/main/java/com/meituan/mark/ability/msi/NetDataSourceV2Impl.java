/*
 * Network data source that MSIMarkTask installs into MsiNetConfig, reading HTTP and TCP round-trip
 * times and throughput from the NetStatusProvider singleton on every call.
 */
package com.meituan.mark.ability.msi;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.meituan.msi.api.network.INetDataSource;

class NetDataSourceV2Impl implements INetDataSource {
    @Override
    public double getHttpRttAverage() {
        return NetStatusProvider.getInstance().getHttpRtt();
    }

    @Override
    public double getTcpRttAverage() {
        return NetStatusProvider.getInstance().getTcpRtt();
    }

    @Override
    public double getBandWidthDelayAverage() {
        return -1;
    }

    @Override
    public double getThroughPutAverage() {
        return NetStatusProvider.getInstance().getThroughput();
    }
}
