// Stand-in for the barcode SDK's scan result: a = text, b = format.
package com.meituan.android.edfu.mbar.util;

public class Result {
    public String a;
    public String b;

    public Result(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
