// Stands in for the barcode scanner SDK's decoded code: its text and code type.
package com.meituan.android.edfu.mbar.camera.decode;

public class MBarResult {
    public String result;
    public float type;
}
