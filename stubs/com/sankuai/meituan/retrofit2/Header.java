// Stand-in for the retrofit2 fork's header pair (name, value).
package com.sankuai.meituan.retrofit2;

public final class Header {
    /** The name. */
    public final String a;
    /** The value. */
    public final String b;

    public Header() {
        this(null, null);
    }

    public Header(String name, String value) {
        this.a = name;
        this.b = value;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
