/*
 * Request for a single-object upload. The constructor fills the inherited bucket and key, and
 * UploadManager.startUpload later overwrites filePath with the cell's local path.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.MssBaseRequest;

public class PutObjectRequest extends MssBaseRequest {

    // The file to be uploaded.
    public String filePath;

    public String contentType;

    public PutObjectRequest(String bucketName, String objectKey) {
        super.bucketName = bucketName;
        super.objectKey = objectKey;
        this.contentType = "";
    }
}
