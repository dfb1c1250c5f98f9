// Stands in for the barcode scanner SDK's decode listener: receives each decoded code text.
package com.meituan.android.edfu.mbar.camera.decode;

public interface DecodeCallback {
    void onDecodeResult(String result);
}
