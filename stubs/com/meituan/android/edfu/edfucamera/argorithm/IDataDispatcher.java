// Stands in for the edfu camera SDK's frame dispatcher contract: camera frames in, algorithm callback out.
package com.meituan.android.edfu.edfucamera.argorithm;

public interface IDataDispatcher {
    void setAgorithmCallback(IAgorithm algorithm);

    void destroy();

    void onDataAvailable(byte[] data, int imgWidth, int imgHeight, int stride, int orientation, int fbo, int format, boolean isFront);
}
