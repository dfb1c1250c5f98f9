/*
 * Names two metric kinds, one for uplink and one for downlink message traffic.
 */
package com.dianping.sdk.pike.metrics;

public enum PikeMetricsType {

    UpLinkMessage,
    DownLinkMessage,

}
