/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi.api.network.okhttp3;

public class NetTrafficInfo {}
