/*
 * Result of an IPC call: success flag, payload data, error message.
 */
package com.meituan.msi.bean;

public class IPCInvokeResponse<T> {

    public String errorMessage;
    public T data;
    public boolean success;
}
