/*
 * Base type for the frame-processing algorithms that the dispatcher calls on its worker thread.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public abstract class IAgorithm {

    public abstract void process(RawImage data);

    public abstract void destroy();
}
