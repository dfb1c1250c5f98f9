/*
 * Deprecated empty class kept with only a no-argument constructor.
 */
package com.dianping.networklog;

/** @deprecated */
@Deprecated
public class ProcessUtils {

    public ProcessUtils() {
    }
}
