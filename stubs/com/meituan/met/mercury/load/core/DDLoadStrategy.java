// Stand-in for the dynamic delivery SDK's load strategy (where a resource may come from).
package com.meituan.met.mercury.load.core;

public enum DDLoadStrategy {
    NET_FIRST, LOCAL_FIRST, LOCAL_ONLY, NET_ONLY, SPECIFIED
}
