// Stands in for the barcode scanner's motion listener: the sensor's x, y, z values.
package com.meituan.android.edfu.mbar.camera.decode;

public interface MBarMoveEventListener {
    void onChangeSensor(float x, float y, float z);
}
