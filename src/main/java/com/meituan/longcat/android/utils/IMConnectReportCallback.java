/*
 * Declares a callback that receives one string argument.
 */
package com.meituan.longcat.android.utils;

public interface IMConnectReportCallback {
    void callback(String msical);
}
