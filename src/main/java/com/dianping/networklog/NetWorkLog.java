/*
 * Deprecated empty class kept with only a no-argument constructor.
 */
package com.dianping.networklog;

/** @deprecated */
@Deprecated
public class NetWorkLog {

    public NetWorkLog() {
    }
}
