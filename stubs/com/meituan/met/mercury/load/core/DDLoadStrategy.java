// Stands in for the DDD resource SDK's choice of where a resource is read from.
package com.meituan.met.mercury.load.core;

public enum DDLoadStrategy {
    LOCAL_FIRST,
    LOCAL_ONLY,
    NET_FIRST,
    NET_ONLY,
    SPECIFIED
}
