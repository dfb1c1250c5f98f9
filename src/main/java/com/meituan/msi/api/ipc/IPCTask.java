/*
 * Contract for work run over IPC: getIPCParam supplies the argument and execute runs the work with
 * it.
 */
package com.meituan.msi.api.ipc;

import com.meituan.msi.bean.IPCInvokeResponse;

public interface IPCTask<T> {
    IPCInvokeResponse execute(T t);
    T getIPCParam();
}
