// Stand-in for the retrofit2 fork's header pair (name, value).
package com.sankuai.meituan.retrofit2;

public final class Header {
    /** The name. */
    public final String a;
    /** The value. */
    public final String b;
    /** The same name and value, under the names other callers use. */
    public final String name;
    public final String value;

    public Header() {
        this(null, null);
    }

    public Header(String name, String value) {
        this.a = name;
        this.b = value;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
