/*
 * An immutable name/value pair whose final fields are set once by the constructor.
 */
package com.dianping.nvnetwork;

public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
