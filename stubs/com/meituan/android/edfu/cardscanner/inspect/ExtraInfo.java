// Stands in for the card scanner SDK's extra detection input passed to the native detector.
package com.meituan.android.edfu.cardscanner.inspect;

public class ExtraInfo {
    public float[] fData;
}
