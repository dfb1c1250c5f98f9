// Stands in for the LB service's kinds of access points.
package com.dianping.nvlbservice;

public enum TunnelType {
    SHARK, QUIC, PIKE, PIKE_IPV6
}
