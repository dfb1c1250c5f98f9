// Stands in for the edfu camera SDK's frame holder: one camera frame and its layout.
package com.meituan.android.edfu.edfucamera.argorithm;

public class RawImage {
    public byte[] m_jDataObj;
    public int m_nImgWidth;
    public int m_nImgHeight;
    public int m_nStride;
    public int m_nDataYPitch;
    public int m_nDataUVPitch;
    public int m_nOrientation;
    public int m_imageFormat;
    public boolean mMirror;
    public long mTimeStamp;
    public volatile boolean readyToUse = true;

    public int imageWidth() {
        return m_nImgWidth;
    }

    public int imageHeight() {
        return m_nImgHeight;
    }

    public void destroyData() {
        m_jDataObj = null;
        m_nImgWidth = 0;
        m_nImgHeight = 0;
    }
}
