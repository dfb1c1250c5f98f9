/*
 * Deprecated callback receiving a protocol status message and its status code.
 */
package com.dianping.networklog;

/** @deprecated */
@Deprecated
public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String message, int status);
}
