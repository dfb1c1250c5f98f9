/*
 * Pairs a cached frame with the fbo value, stored as cameraId, for one processing request.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public class CameraRequestEntity {
    public RawImage image;
    public int cameraId;
}
