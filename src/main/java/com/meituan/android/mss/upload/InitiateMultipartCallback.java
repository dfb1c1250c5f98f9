/*
 * Completion callback that receives an InitiateMultipartUploadResult on success or an MssError on
 * failure; neither method uses its argument.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCompletedCallback;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.net.error.MssError;

class InitiateMultipartCallback implements MssCompletedCallback<InitiateMultipartUploadResult, MssError> {

    @Override
    public void onSuccess(InitiateMultipartUploadResult result) {
    }

    @Override
    public void onFailure(MssError error) {
    }
}
