/*
 * Declares averaged round-trip, throughput and bandwidth-delay figures from a network data source.
 */
package com.meituan.msi.api.network;

public interface INetDataSource {

    double getTcpRttAverage();

    double getHttpRttAverage();

    double getThroughPutAverage();

    double getBandWidthDelayAverage();

}
