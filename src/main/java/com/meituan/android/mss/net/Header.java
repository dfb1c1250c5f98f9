/*
 * Immutable name and value pair for one request header, as RequestAdapter returns.
 */
package com.meituan.android.mss.net;

/**
 * Request Header.
 * */
public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
