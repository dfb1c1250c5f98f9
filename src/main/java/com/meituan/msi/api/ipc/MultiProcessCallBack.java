/*
 * Receives an IPC task's outcome; getRealResultClass names the type that cross-process JSON data
 * is converted to.
 */
package com.meituan.msi.api.ipc;

public interface MultiProcessCallBack<T> {

    void onSuccess(T result);

    void onFail(int code, String message);

    Class<T> getRealResultClass();
}
