/*
 * Turns an upload request held in an UploadCell into a transfer task. It builds the target URL,
 * HTTP method and content type from the request and the configured request type, copies the cell's
 * headers, and attaches a signer that delegates to the config's auth provider. It then submits the
 * task with an MssTaskListener that reports back to the given Callback. The request type and
 * transfer limits are fixed once, in the constructor, from the MssConfig the tunnel holds.
 */
package com.meituan.android.mss.net;

import android.net.Uri;

import com.meituan.android.mss.model.MssBaseResult;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.utils.StringUtils;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestMessage;
import com.sankuai.statictunnel.common.SignListener;
import com.sankuai.statictunnel.upload.UploadManager;
import com.sankuai.statictunnel.upload.UploadTask;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STNetworkTunnel {

    public MssConfig mssConfig;
    public MssBaseRequest.RequestType requestType;

    /**
     * Shared by every task this tunnel submits, since upload hands it to
     * UploadManager.getInstance.
     */
    public TunnelConfig tunnelConfig;

    public STNetworkTunnel(MssConfig mssConfig) {
        this.mssConfig = mssConfig;
        requestType = mssConfig.requestType;

        tunnelConfig = new TunnelConfig();
        // Both concurrency limits take the value of mssConfig.retryCount.
        tunnelConfig.maxDownloadConcurrent = mssConfig.retryCount;
        tunnelConfig.maxUploadConcurrent = mssConfig.retryCount;
        tunnelConfig.raptorUpload = false;
        tunnelConfig.bizId = "s3";
    }

    public final void upload(final UploadCell cell, final Callback callback) {
        // 由配置中的鉴权提供者对请求签名
        final SignListener signListener = new SignListener() {
            @Override
            public final void sign(RequestMessage requestMessage) {
                // Runs when the library asks for a signature, so it reads mssConfig.authProvider
                // at that moment, not when upload was called.
                mssConfig.authProvider.signRequest(requestMessage, mssConfig.requestType);
            }
        };
        String url;
        String method;
        String contentType = "";

        MssBaseRequest request = cell.request;

        // 根据请求类型生产url
        String serviceUrl = mssConfig.serviceUtils.getUploadUrl(requestType);
        if (request instanceof PutObjectRequest) {
            PutObjectRequest putObjectRequest = (PutObjectRequest) request;

            // With no explicit content type, the type is guessed from the file path, e.g.
            // photo.png gives image/png; the JDK map returns null for an unknown extension.
            // Requests that are not PutObjectRequest keep the empty string.
            if (StringUtils.isEmpty(putObjectRequest.contentType)) {
                contentType = URLConnection.getFileNameMap().getContentTypeFor(putObjectRequest.filePath);
            } else {
                contentType = putObjectRequest.contentType;
            }
        }
        // Venus addresses only the bucket and carries the key as a query parameter below. Other
        // types put the key in the path, encoded with slashes kept, so bucket b and key a b/c.png
        // give serviceUrl/b/a%20b/c.png.
        if (requestType == MssBaseRequest.RequestType.Venus) {
            url = serviceUrl + "/" + request.bucketName;
        } else {
            url = serviceUrl + "/" + request.bucketName + "/" + Uri.encode(request.objectKey, "/");
        }
        // 根据请求类型，设置请求的method
        if (request instanceof PutObjectRequest) {
            method = (requestType == MssBaseRequest.RequestType.Venus) ? "POST" : "PUT";
            if (requestType == MssBaseRequest.RequestType.Venus) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                // isHttps carries mssConfig.initialized as the text true or false.
                builder.appendQueryParameter("isHttps", mssConfig.initialized + "");

                if (!StringUtils.isEmpty(request.objectKey)) {
                    builder.appendQueryParameter("filename", StringUtils.urlEncode(request.objectKey, false));
                }
                url = builder.build().toString();
            }
        } else {
            method = "GET";
        }

        RequestMessage requestMessage = new RequestMessage(url, contentType, method, new HashMap<String, String>());
        // The message gets its own HashMap, so the cell's entries are copied into it rather than
        // shared.
        requestMessage.headers.putAll(cell.headers);
        final RequestAdapter requestAdapter = new RequestAdapter(requestMessage);
        UploadTask.Builder builder = new UploadTask.Builder();

        builder.uploadManager = UploadManager.getInstance(tunnelConfig);
        builder.url = requestAdapter.getUrl();

        // 优先使用RequestMessage中的header，否则取retrofit请求的header
        Map<String, String> headers;
        RequestMessage adapterMessage = requestAdapter.message;
        if (adapterMessage != null) {
            headers = adapterMessage.headers;
        } else {
            headers = new HashMap<String, String>();
            for (com.sankuai.meituan.retrofit2.Header header : requestAdapter.request.headers()) {
                headers.put(header.a, header.b);
            }
        }
        if (headers != null) {
            for (String key : headers.keySet()) {
                com.sankuai.statictunnel.common.Header taskHeader = builder.header;
                String value = headers.get(key);
                // The task header keeps a list per name; a value is appended to any list already
                // there rather than replacing it.
                List<String> values = (List<String>) taskHeader.headers.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                }
                values.add(value);
                taskHeader.headers.put(key, values);
            }
        }

        // The task uploads from cell.localPath, while the adapter supplies the final URL, content
        // type and method.
        builder.data = cell.localPath;
        builder.contentType = requestAdapter.getContentType();
        builder.method = requestAdapter.getMethod();
        builder.signListener = signListener;
        // The two-argument MssTaskListener constructor sets download to false, so results are
        // reported on its upload path.
        builder.taskListener = new MssTaskListener(this, callback);

        UploadTask uploadTask = new UploadTask(builder);
        //提交上传任务
        uploadTask.submit();
    }

    /**
     * Implemented by the caller of upload; onProgress receives current before total.
     */
    public interface Callback {
        void onSuccess(MssBaseResult result);

        void onProgress(long current, long total);

        void onFail(MssError error);
    }

    static class RequestSigner implements SignListener {
        @Override
        public final void sign(RequestMessage requestMessage) {
            throw null;
        }
    }
}
