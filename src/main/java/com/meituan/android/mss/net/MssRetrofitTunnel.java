/*
 * Sends uploads through retrofit over one OkHttp-based call factory that every instance shares.
 * The first constructor call builds that factory under a class lock, and each instance then adds
 * its own interceptor. upload builds a file body that forwards progress, then chooses by
 * config.requestType between a multipart POST through IVenusService, whose body is parsed as
 * VenusUploadResult, and a PUT through IMssService, whose status MssBaseResponse judges. Each path
 * ends in onSuccess or onFail on the optional callback, and the nested download callbacks hand
 * successful responses to a pool of five threads.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.android.mss.converterxml.SimpleXmlConverterFactory;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.model.S3UploadResult;
import com.meituan.android.mss.model.VenusUploadResult;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.StringUtils;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.core.Persister;

/**
 * encapsulates OkHttp in retrofit adapter
 *
 * */
public class MssRetrofitTunnel {
    /**
     * upload reads requestType, serviceUtils and initialized from here. retryCount matters only if
     * this instance is the one that builds the shared callFactory.
     */
    public MssConfig config;
    public final Retrofit retrofit;
    /**
     * Static and volatile so the double-checked locking below publishes a fully built factory to
     * every thread. It is set once and never reset.
     */
    public static volatile Ok3NvCallFactory callFactory;
    /**
     * Fixed at five threads. Because the LinkedBlockingQueue is unbounded, the pool never grows
     * past its core size, so a sixth task waits in the queue instead of starting a thread. The
     * 30-second keep-alive applies only to threads above the core size.
     */
    public static final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {

        // Starts at 1, so threads are named mss_download_exec_pool#1, #2 and so on.
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            String names = "mss_download_exec_pool#" + threadCounter.getAndIncrement();
            return new Thread(r, names);
        }
    });

    /**
     * Each tunnel gets its own Retrofit and interceptor, but all tunnels share callFactory.
     */
    public MssRetrofitTunnel(Context context, Interceptor interceptor, MssConfig config) {
        this.config = config;
        // Responses and request bodies go through the Simple XML converter backed by a Persister.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://s3plus.storage.example")
                .addConverterFactory(new SimpleXmlConverterFactory(new Persister()));
        // Double-checked locking: the outer check skips the lock once the factory exists, and the
        // inner check stops a thread that waited on the lock from building a second factory.
        if (callFactory == null) {
            synchronized (MssRetrofitTunnel.class) {
                if (callFactory == null) {
                    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                    OkHttp3Wrapper.a(okHttpClientBuilder);
                    // Connect, write and read timeouts are 60 seconds each. The dispatcher limit
                    // comes from config.retryCount of the first tunnel built, and later tunnels
                    // cannot change it because the client is shared.
                    final OkHttpClient client = okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();

                    //大量并发请求时，设置OKHTTP的maxRequests
                    client.dispatcher().setMaxRequests(this.config.retryCount);
                    NVDefaultNetworkService.Builder nvBuilder = new NVDefaultNetworkService.Builder(context);
                    SharkWrapper.a(nvBuilder);
                    NVDefaultNetworkService networkService = nvBuilder.build();
                    Ok3NvCallFactory newCallFactory = new Ok3NvCallFactory(client, networkService);
                    newCallFactory.c = false;
                    // Assigned to the volatile field only after all setup, so no thread can pick
                    // up a half-configured factory.
                    callFactory = newCallFactory;
                }
            }
        }
        builder = builder.callFactory(callFactory);
        builder.addInterceptor(interceptor);
        retrofit = builder.build();
    }

    /**
     * Starts an asynchronous upload of entry.localPath and returns at once, with results arriving
     * through retrofit's callbacks. callback may be null, and every use checks for that.
     */
    public final void upload(final UploadCell entry, final STNetworkTunnel.Callback callback) {
        String filePath = entry.localPath;
        // The MIME type is looked up from the file name's extension and is null when the extension
        // is unknown.
        String type = URLConnection.getFileNameMap().getContentTypeFor(filePath);
        RequestBody file = RequestBodyBuilder.c(new File(filePath), type, new RequestBodyBuilder.FileTransferCallbacks() {
            @Override
            public void onProgress(long uploadSize, long totalSize) {
                if (callback != null) {
                    callback.onProgress(uploadSize, totalSize);
                }
            }
        });

        //upload
        if (config.requestType == MssBaseRequest.RequestType.Venus) {
            // The part's filename is the decimal hashCode of the file name, so a file named "a" is
            // sent as "97". The value can be negative.
            MultipartBody.Part part = MultipartBody.Part.b("file", String.valueOf(new File(filePath).getName().hashCode()), file);
            // The URL is the upload URL plus "/" and the bucket, with isHttps carrying
            // config.initialized as "true" or "false".
            Uri.Builder builder = Uri.parse(config.serviceUtils.getUploadUrl(MssBaseRequest.RequestType.Venus) + "/" + entry.bucket).buildUpon().appendQueryParameter("isHttps", "" + config.initialized);
            // filename is added only for a non-empty objectKey.
            if (!StringUtils.isEmpty(entry.objectKey)) {
                builder.appendQueryParameter("filename", StringUtils.urlEncode(entry.objectKey, false));
            }
            String url = builder.build().toString();
            IVenusService service = this.retrofit.create(IVenusService.class);
            Call<ResponseBody> call = service.uploadVenus(url, part, entry.headers);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ResponseBody body = response.body();
                    // A missing body is reported as a client failure, not a service failure.
                    if (body == null) {
                        if (callback != null) {
                            callback.onFail(new MssError(new ClientException(new IOException("venus response has no body")), null));
                        }
                        return;
                    }
                    // Reads the body in 1024-byte chunks. An IOException stops reading and is
                    // reported as a failure.
                    InputStream is = null;
                    try {
                        is = body.source();
                        byte[] buffs = new byte[1024];
                        int readLen = 0;
                        while ((readLen = is.read(buffs, 0, 1024)) > 0) {
                            bos.write(buffs, 0, readLen);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(new MssError(new ClientException(e), null));
                        }
                        return;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // The bytes are decoded with the platform default charset for the log only;
                    // parsing uses the raw bytes.
                    MssLog.log("MssRetrofitTunnel", "venus resp:" + new String(bos.toByteArray()));
                    VenusUploadResult result = VenusUploadResult.parse(bos.toByteArray());
                    // Success yields an empty PutObjectResult, so no object URL reaches the caller
                    // on this path. Failure wraps result.errorType in a ServiceException.
                    if (result.success) {
                        if (callback != null) {
                            callback.onSuccess(new PutObjectResult());
                        }
                    } else {
                        MssError error = new MssError(null, new ServiceException(result.errorType));
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    MssError mssError = new MssError(new ClientException(error), null);
                    if (callback != null) {
                        callback.onFail(mssError);
                    }
                }
            });
        } else {
            // The path is upload URL + "/" + bucket + "/" + objectKey. objectKey is percent-encoded,
            // keeping its slashes.
            String entryUrl = config.serviceUtils.getUploadUrl(MssBaseRequest.RequestType.S3Plus) + "/" + entry.bucket + "/" + Uri.encode(entry.objectKey, "/");
            // Sent as a PUT of the file body, with entry.headers added as extra headers.
            IMssService service = this.retrofit.create(IMssService.class);
            Call<Void> call = service.putObject(entryUrl, file, entry.headers);

            // MssBaseResponse counts only 200, 204, 205 and 206 as success. Anything else reaches
            // onError with the status code and error body.
            call.enqueue(new MssBaseResponse<Void>() {
                @Override
                public void onError(ClientException clientException, ServiceException serviceException) {
                    MssError error = new MssError(clientException, serviceException);
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }

                @Override
                public void onSuccess(Response<Void> response) {
                    S3UploadResult result = new S3UploadResult();
                    // objectUrl holds the response URL, not objectKey.
                    result.objectUrl = response.url();
                    // PutObjectResult wraps the S3UploadResult, so the caller receives the
                    // response URL.
                    if (callback != null) {
                        callback.onSuccess(new PutObjectResult(result));
                    }
                }
            });
        }
    }

    /**
     * On a 2xx status (isSuccessful), the work moves to downloadExecutor, off the callback thread.
     * Other statuses only log the error body under the tag "download".
     */
    static class DownloadCallback implements Callback<ResponseBody> {
        @Override
        public final void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                MssRetrofitTunnel.downloadExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        Objects.requireNonNull(DownloadCallback.this);
                        ResponseBody body = response.body();
                        Objects.requireNonNull(DownloadCallback.this);
                        Objects.requireNonNull(DownloadCallback.this);
                        Ok3NvCallFactory factory = MssRetrofitTunnel.callFactory;
                        // Always ends with a NullPointerException.
                        throw null;
                    }
                });
                return;
            }
            try {
                // string() reads the whole error body, and a read failure is logged in its place.
                MssLog.log("download", response.errorBody().string());
            } catch (java.io.IOException e) {
                MssLog.log("download", e.toString());
            }
        }

        /**
         * Transport failures are dropped with no log or callback.
         */
        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable error) {
        }
    }

    /**
     * Hands off to downloadExecutor like DownloadCallback, but MssBaseResponse gates it, so only
     * 200, 204, 205 and 206 reach onSuccess and every other outcome ends in the empty onError.
     */
    static class DownloadResponse extends MssBaseResponse<ResponseBody> {
        @Override
        public final void onSuccess(final Response<ResponseBody> response) {
            MssRetrofitTunnel.downloadExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    Objects.requireNonNull(DownloadResponse.this);
                    ResponseBody body = response.body();
                    Objects.requireNonNull(DownloadResponse.this);
                    Objects.requireNonNull(DownloadResponse.this);
                    Ok3NvCallFactory factory = MssRetrofitTunnel.callFactory;
                    // Always ends with a NullPointerException.
                    throw null;
                }
            });
        }

        @Override
        public final void onError(ClientException error, ServiceException exception) {
        }
    }
}
