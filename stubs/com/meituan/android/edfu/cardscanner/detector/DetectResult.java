// Stands in for the card scanner SDK's native detection result: shot code and cropped ARGB pixels.
package com.meituan.android.edfu.cardscanner.detector;

public class DetectResult {
    public int resultCode;
    public byte[] crop;
    public int width;
    public int height;
}
