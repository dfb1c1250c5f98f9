/*
 * Error subtype of MssError whose protected constructor passes null for both superclass arguments.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.MssError;

public class MultipartUploadPartError extends MssError {

    protected MultipartUploadPartError() {
        super(null, null);
    }
}
