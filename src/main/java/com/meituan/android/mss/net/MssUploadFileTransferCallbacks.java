/*
 * Provides a file-transfer progress listener that ignores every progress report.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class MssUploadFileTransferCallbacks implements RequestBodyBuilder.FileTransferCallbacks {
    @Override
    public final void onProgress(long uploadSize, long totalSize) {

    }
}
