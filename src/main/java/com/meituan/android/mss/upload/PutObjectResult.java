/*
 * Wraps an S3UploadResult; the no-argument constructor leaves s3Result null until it is assigned
 * directly.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.MssBaseResult;
import com.meituan.android.mss.model.S3UploadResult;

public class PutObjectResult extends MssBaseResult {

    public S3UploadResult s3Result;

    public PutObjectResult() {

    }

    public PutObjectResult(S3UploadResult s3Result) {
        this.s3Result = s3Result;
    }
}
