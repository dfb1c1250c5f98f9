/*
 * Scan overlay that also receives camera preview frames as RawImage.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface IScanMaskView extends ICameraMaskView{

    void onPreviewDataAvailable(RawImage rawImage);

}
