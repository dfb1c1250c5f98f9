/*
 * Adapts the transfer library's task events to an STNetworkTunnel.Callback, turning a failed
 * TaskResult into an MssError and a successful one into a GetObjectResult or PutObjectResult. The
 * owning tunnel's requestType decides how a result body is read, and the download flag picks the
 * download or upload path. Every event is dropped when callback is null.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.download.GetObjectResult;
import com.meituan.android.mss.model.S3UploadResult;
import com.meituan.android.mss.model.VenusUploadResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.android.mss.utils.MssLog;
import com.sankuai.statictunnel.common.TaskListener;
import com.sankuai.statictunnel.download.TaskResult;

import java.io.File;

class MssTaskListener implements TaskListener {
    public final STNetworkTunnel tunnel;
    public final STNetworkTunnel.Callback callback;
    public final boolean download;

    @Override
    public final void onFailure(TaskResult result) {
        byte[] body = result.data;
        // A response body means the server answered, so it becomes a ServiceException with the
        // status code; without one the failure is client-side and the task's exception is wrapped
        // instead.
        if (body != null) {
            ServiceException e = new ServiceException(result.code, body);
            MssLog.log("NetworkTunnel", "fail:" + e.errorCode);
            if (callback != null) {
                // MssError takes the client error first and the service error second, so the
                // unused slot is null.
                callback.onFail(new MssError(null, e));
            }
        } else {
            ClientException e = new ClientException(result.exception);
            if (callback != null) {
                callback.onFail(new MssError(e, null));
            }
        }
    }

    @Override
    public final void onSuccess(TaskResult result) {
        MssBaseRequest.RequestType venus = MssBaseRequest.RequestType.Venus;
        if (download) {
            if (callback != null) {
                // Venus results return their bytes; otherwise a result saved to disk is reported
                // by its file length.
                if (tunnel.requestType == venus) {
                    callback.onSuccess(new GetObjectResult(result.data));
                } else if (result.isFile) {
                    File file = new File(result.filePath);
                    callback.onSuccess(new GetObjectResult(file.length()));
                } else {
                    callback.onSuccess(new GetObjectResult(result.data));
                }
            }
        } else {
            if (callback != null) {
                byte[] body = result.data;
                // A Venus reply with a body is parsed, and a reported failure becomes a
                // ServiceException even though the transfer finished; any other upload reports
                // success with the task url as objectUrl.
                if (tunnel.requestType == venus && body != null) {
                    VenusUploadResult venusResult = VenusUploadResult.parse(body);
                    if (venusResult.success) {
                        callback.onSuccess(new PutObjectResult());
                    } else {
                        ServiceException e = new ServiceException(venusResult.errorType);
                        callback.onFail(new MssError(null, e));
                    }
                } else {
                    S3UploadResult s3Result = new S3UploadResult();
                    s3Result.objectUrl = result.url;
                    callback.onSuccess(new PutObjectResult(s3Result));
                }
            }
        }
    }

    @Override
    public final void progress(long total, int current) {
        if (callback != null) {
            // The library gives total first and current second, while the callback expects current
            // first, so the order is swapped.
            callback.onProgress(current, total);
        }
    }

    public MssTaskListener(STNetworkTunnel tunnel, STNetworkTunnel.Callback callback) {
        this.tunnel = tunnel;
        this.callback = callback;
        download = false;
    }

    @Override
    public final void onStart() {}
}
