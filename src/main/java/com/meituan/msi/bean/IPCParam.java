/*
 * A named value of type T used as an IPC parameter.
 */
package com.meituan.msi.bean;

public class IPCParam<T> {

    public String name;

    public T value;
}
