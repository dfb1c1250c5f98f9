/*
 * Holds a single integer code and nothing else.
 */
package com.meituan.msi.bean;

public class NavActivityInfo {

    public int code;
}
