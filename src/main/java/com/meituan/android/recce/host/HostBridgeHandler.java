/*
 * Host-side bridge contract extending HostHandler: synchronous calls return raw bytes,
 * asynchronous ones answer through an AsyncCallback, and error reports, unhandled panic messages
 * and event batches are handed to the host.
 */
package com.meituan.android.recce.host;

import com.meituan.android.recce.reporter.ReportErrorInfo;

import java.util.List;

public interface HostBridgeHandler extends HostHandler {
    /**
     * 同步调用bridge
     */
    byte[] syncInvokeBridge(String bridgeName, String data);

    /**
     * 异步调用bridge
     */
    void asyncInvokeBridge(String bridgeName, String data, AsyncCallback callback);

    /**
     * 处理异常
     */
    void reportError(ReportErrorInfo reportErrorInfo);

    /**
     * 处理异常
     */
    void unhandledPanic(String message);

    void reportEvents(List<ReportEvent> dataList);
}
