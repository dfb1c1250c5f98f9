// Stands in for the edfu camera SDK's frame holder: one camera frame and its layout.
package com.meituan.android.edfu.edfucamera.argorithm;

public class RawImage {
    public byte[] m_jDataObj;
    public int m_nImgWidth;
    public int m_nImgHeight;
    public int m_nStride;
    public int m_nOrientation;
    public int m_imageFormat;
    public boolean mMirror;
    public long mTimeStamp;
    public volatile boolean readyToUse = true;
}
