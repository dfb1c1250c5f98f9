/*
 * Holds a single id string, set once through the constructor.
 */
package com.meituan.longcat.android.net.models;

public class ApiRequestDemo {

    public String id;

    public ApiRequestDemo(String id) {
        this.id = id;
    }
}
