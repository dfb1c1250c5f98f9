/*
 * Deprecated holder whose nested NetStatus class declares no members.
 */
package com.dianping.networklog;

@Deprecated
public class ConstantCode {
    @Deprecated
    public static class NetStatus {
    }
}
