// Stands in for the DDD resource SDK's load strategies.
package com.meituan.met.mercury.load.core;

public enum DDLoadStrategy {
    NET_FIRST,
    LOCAL_FIRST,
    LOCAL_ONLY
}
