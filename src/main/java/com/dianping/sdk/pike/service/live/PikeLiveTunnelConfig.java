/*
 * Configuration type for the live tunnel; it declares no fields, so an instance holds no settings.
 */
package com.dianping.sdk.pike.service.live;

public class PikeLiveTunnelConfig {

    public PikeLiveTunnelConfig() {
    }
}
