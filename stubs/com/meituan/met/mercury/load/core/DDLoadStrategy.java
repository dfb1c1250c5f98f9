// Stands in for the DDD resource SDK's load strategy: local copy, network, or a given version.
package com.meituan.met.mercury.load.core;

public enum DDLoadStrategy {
    LOCAL_FIRST,
    LOCAL_ONLY,
    NET_FIRST,
    NET_ONLY,
    SPECIFIED
}
