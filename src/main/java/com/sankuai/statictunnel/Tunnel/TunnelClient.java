/*
 * Contract for the tunnel's HTTP transport, implemented by OkClient; initClient must be called
 * first, since the other methods use the client it builds.
 */
package com.sankuai.statictunnel.Tunnel;

import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.download.DownloadResponse;
import com.sankuai.statictunnel.download.DownloadTask;
import com.sankuai.statictunnel.upload.UploadTask;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

public interface TunnelClient {

    void initClient(TunnelConfig config);

    Response upload(RequestMessage request, RequestBody requestBody,UploadTask task) throws IOException;

    DownloadResponse download(DownloadTask task, RequestMessage requestMessage) throws IOException;

    void removeTask(DownloadTask downloadTask);

    void cancelTask(DownloadTask task);
}
