/*
 * Client entry point for uploading local files. The constructor builds a default S3Plus config and
 * runs process-wide setup of the service loader, Phoenix and StaticTunnel once, guarded by
 * MssCoreConfig.initialized. On every construction it refreshes the MssCoreConfig tunables from
 * the cached Horn config, then wires a Retrofit tunnel and an STNetworkTunnel into an
 * UploadManager. upload checks the bucket, object key and local file, and derives a task key from
 * the upload URL with a pooled MD5 digest. It then starts the upload cell at once or parks it as
 * waiting, depending on how many cells are already running. A shared thread pool is exposed as
 * executor.
 */
package com.meituan.android.mss;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.mss.download.DownloadManager;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.model.MssConfig;
import com.meituan.android.mss.monitor.MssMonitorUtils;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.MssRetrofitTunnel;
import com.meituan.android.mss.net.STNetworkTunnel;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.starmanutils.MD5Tool;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.ServiceUtils;
import com.meituan.android.mss.utils.StringUtils;
import com.meituan.phoenix.Phoenix;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.statictunnel.StaticTunnel;

import dianping.com.nvlinker.NVLinker;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 统一API管理
 */
public class Mss {

    public static final ThreadPoolExecutor executor;

    static {
        new Handler(Looper.getMainLooper());
        // With zero core threads and a SynchronousQueue, each submitted task goes straight to an
        // idle thread or a newly created one, never into a queue. Threads left idle for 30 seconds
        // are ended, so the pool shrinks to nothing when unused.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE/*核心线程为0，最大线程为int最大值*/, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    // Starts at 1, so the first thread is named mss_exec_pool_1, the next
                    // mss_exec_pool_2, and so on.
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public final Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "mss_exec_pool_" + counter.getAndIncrement());
                    }
                });
    }

    /**
     * 管理上传任务
     */
    public final UploadManager uploadManager;

    /**
     * 记录区分一个实例化后的StarMan，使用bizId
     */
    public final MssConfig config;

    /**
     * 构造 Mss 客户端，bizId 为 default，请求类型为 S3Plus
     *
     * @param context 全局 context 上下文
     */
    public Mss(Context context, Interceptor logInterceptor, AuthProvider authProvider) {
        // Every instance gets bucket "default" and type S3Plus; only the auth provider comes from
        // the caller.
        MssConfig.Builder builder = new MssConfig.Builder();
        builder.bucketName = "default";
        builder.requestType = MssBaseRequest.RequestType.S3Plus;
        builder.authProvider = authProvider;
        MssConfig config = new MssConfig(builder);
        MssLog.log("MssClient", config.bucketName + " bizId init...;type=" + config.requestType);
        // 全局只初始化一次
        if (MssCoreConfig.initialized.compareAndSet(false, true)) {
            // The service loader is initialised here only if something else has not already loaded
            // it.
            if (!ServiceLoader.loaded) {
                MssLog.log("MssCoreConfig", "service loader init");
                ServiceLoader.init(context, null);
            }
            int linkerId = NVLinker.getAppId();
            String linkerName = NVLinker.e();
            Phoenix.init((Application) context.getApplicationContext());
            StaticTunnel.context = context;
            StaticTunnel.appId = linkerId;
            StaticTunnel.unionId = linkerName;
            boolean debuggable;
            // If reading the application flags throws, the app is treated as not debuggable.
            try {
                debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable e) {
                debuggable = false;
            }
            // StaticTunnel.debug is only ever switched on here, never back off.
            if (debuggable) {
                StaticTunnel.debug = true;
            }
            Horn.register("static_tunnel_sdk", null);
        }
        Log.i("mss", "horn access");
        // Unlike the block above, this runs on every construction, so each new Mss re-reads the
        // cached Horn value.
        String hornConfig = Horn.accessCache("static_tunnel_sdk");
        MssLog.log("MssCoreConfig", "updateConfig-> " + hornConfig);
        if (!TextUtils.isEmpty(hornConfig)) {
            try {
                JSONObject object = new JSONObject(hornConfig);
                // An empty object such as {} leaves every tunable as it was. A non-empty one
                // resets any key it lacks to its default: for example {"timeout_limit":30} sets
                // timeoutLimit to 30 and puts the other four back to true, 100, false and 900.
                if (object.length() != 0) {
                    // These fallbacks match the initial values in MssCoreConfig; changing a
                    // default means changing it in both places.
                    MssCoreConfig.useSntpTime = object.optBoolean("use_sntp_time", true);
                    MssCoreConfig.monitorSamplingRate = object.optInt("monitor_sampling_rate", 100);
                    MssCoreConfig.useStaticTunnel = object.optBoolean("use_static_tunnel", false);
                    MssCoreConfig.authExpireTime = object.optInt("auth_expire_time", 900);
                    MssCoreConfig.timeoutLimit = object.optInt("timeout_limit", 15);
                }
            } catch (Throwable e) {
                MssLog.log("MssCoreConfig", e.getMessage());
            }
        }
        // 触发类的静态初始化
        Object retrofitLock = MssRetrofitTunnel.downloadExecutor;
        Context applicationContext = context.getApplicationContext();
        MssRetrofitTunnel retrofitTunnel = new MssRetrofitTunnel(applicationContext, logInterceptor, config);
        context.getApplicationContext();
        STNetworkTunnel stTunnel = new STNetworkTunnel(config);
        // UploadManager holds both transport tunnels, so the choice of transport happens inside
        // it.
        this.uploadManager = new UploadManager(stTunnel, retrofitTunnel);
        // Reading this field forces DownloadManager's static setup to run now, in the same way as
        // the tunnel class above.
        Object downloadLock = DownloadManager.sharedLock;
        // Only the first Mss to get here sets the monitor context; later instances leave it
        // unchanged.
        if (MssMonitorUtils.appContext == null) {
            MssMonitorUtils.appContext = context.getApplicationContext();
        }
        this.config = config;
    }

    /**
     * 上传本地文件，相同路径的任务不会重复加入
     */
    public final void upload(@NonNull PutObjectRequest request, @NonNull String filePath,
                       @NonNull final MssCompletedCallback<PutObjectResult, MssError> callback) {
        UploadManager uploadManager = this.uploadManager;
        // Failures are reported synchronously on the caller's thread through callback.onFailure,
        // followed by an immediate return; an empty bucket gives client error code 101.
        if (StringUtils.isEmpty(request.bucketName)) {
            callback.onFailure(new MssError(new ClientException(1, 101,
                    new IllegalArgumentException("bucket\u4e3a\u7a7a")), null));
            return;
        }
        // Key rules apply only to S3Plus: 1 to 1023 characters, none of # & ? ^ | \ * or space,
        // and no leading slash. For example, "img/a.jpg" passes, while "/a.jpg" and "a b.jpg" fail
        // with code 102.
        if (uploadManager.config.requestType == MssBaseRequest.RequestType.S3Plus) {
            String objectName = request.objectKey;
            boolean validName = !StringUtils.isEmpty(objectName) && objectName.length() >= 1 && objectName.length() <= 1023
                    && !objectName.contains("#") && !objectName.contains("&") && !objectName.contains("?")
                    && !objectName.contains("^") && !objectName.contains("|") && !objectName.contains("\\")
                    && !objectName.contains("*") && !objectName.contains(" ") && !objectName.startsWith("/");
            if (!validName) {
                callback.onFailure(new MssError(new ClientException(1, 102,
                        new IllegalArgumentException("object\u547d\u540d\u4e0d\u89c4\u8303")), null));
                return;
            }
        }
        // A missing local file fails with a ClientException built without a code.
        if (!new File(filePath).exists()) {
            callback.onFailure(new MssError(new ClientException(), null));
            MssLog.log("UploadManager", "error upload file is not exist!!!");
            return;
        }
        // The task key comes from this URL, built from bucket and object key. Two uploads to the
        // same bucket and key therefore count as the same task even when their local file paths
        // differ.
        String url = uploadManager.config.serviceUtils.getUploadUrl(MssBaseRequest.RequestType.S3Plus)
                + "/" + request.bucketName + "/" + request.objectKey;
        // 复用 MD5Tool 中缓存的 MessageDigest 计算任务 key
        MessageDigest digest = null;
        // The digest pool is shared with MD5Tool, so every access is made under the MD5Tool class
        // lock.
        synchronized (MD5Tool.class) {
            if (!MD5Tool.digestPool.isEmpty()) {
                digest = MD5Tool.digestPool.poll();
            }
        }
        if (digest == null) {
            try {
                // If MD5 is unavailable, digest stays null and the hashCode fallback below is
                // used.
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        String taskKey;
        if (digest != null) {
            digest.update(url.getBytes());
            // Signum 1 makes the value non-negative, and toString(16) drops leading zeros. A
            // digest starting with byte 0x0f therefore yields a key starting with "f", so the key
            // can be shorter than 32 characters.
            taskKey = new BigInteger(1, digest.digest()).toString(16);
            // Reset before the digest goes back to the pool, so the next user does not hash on top
            // of this URL.
            digest.reset();
        } else {
            // The fallback key is a decimal string and can be negative, for example "-12345".
            taskKey = String.valueOf(url.hashCode());
        }
        if (digest != null) {
            synchronized (MD5Tool.class) {
                // The pool keeps at most 5 digests; any extra one is simply dropped.
                if (MD5Tool.digestPool.size() < 5) {
                    MD5Tool.digestPool.push(digest);
                }
            }
        }
        // If the key is already running or waiting, the request is dropped and the callback is
        // never called.
        if (!uploadManager.runningCells.containsKey(taskKey) && !uploadManager.waitingCells.containsKey(taskKey)) {
            UploadCell cell = new UploadCell(request, taskKey, filePath, callback);
            cell.startTime = System.currentTimeMillis();
            String cellKey = cell.cellId;
            // Below maxParallel running cells, the new cell is marked 2, registered as running and
            // started at once; otherwise it is marked 1 and only stored as waiting.
            if (uploadManager.runningCells.size() < UploadManager.maxParallel) {
                cell.status = 2;
                uploadManager.runningCells.put(cellKey, cell);
                uploadManager.startUpload(cell);
            } else {
                cell.status = 1;
                uploadManager.waitingCells.put(cellKey, cell);
            }
        }
    }

    /**
     * 使用默认的 endpoint
     */
    public final void useDefaultEndpoint() {
        MssConfig config = this.config;
        ServiceUtils serviceUtils = config.serviceUtils;
        // With no ServiceUtils yet, a new one is created with flag false. Otherwise only the base
        // URL is replaced, after normalisation, and the existing instance's other settings are
        // kept.
        if (serviceUtils == null) {
            config.serviceUtils = new ServiceUtils("https://objects.storage.example", false);
        } else {
            serviceUtils.baseUrl = serviceUtils.normalizeUrl("https://objects.storage.example");
        }
    }

    /**
     * Response handler typed to ListBucketResult, with final error and success callbacks.
     */
    static class ListBucketResponse extends MssBaseResponse<ListBucketResult> {

        @Override
        public final void onError(ClientException clientException, ServiceException serviceException) {
            throw null;
        }

        @Override
        public final void onSuccess(Response<ListBucketResult> response) {
            throw null;
        }
    }

    /**
     * Response handler typed to CopyObjectResult, with final error and success callbacks.
     */
    static class CopyObjectResponse extends MssBaseResponse<CopyObjectResult> {

        @Override
        public final void onError(ClientException clientException, ServiceException serviceException) {
            throw null;
        }

        @Override
        public final void onSuccess(Response<CopyObjectResult> response) {
            throw null;
        }
    }

    /**
     * Response handler that receives the raw, unparsed ResponseBody.
     */
    static class RawBodyResponse extends MssBaseResponse<ResponseBody> {

        @Override
        public final void onError(ClientException clientException, ServiceException serviceException) {
            ThreadPoolExecutor executor = Mss.executor;
            throw null;
        }

        @Override
        public final void onSuccess(Response<ResponseBody> response) {
            response.body().contentLength();
            ThreadPoolExecutor executor = Mss.executor;
            throw null;
        }

        /**
         * Runnable that carries a response and its RawBodyResponse parent in public fields, which
         * the creator must set before run.
         */
        static class BodyLengthTask implements Runnable {
            public Response response;
            public RawBodyResponse parent;

            @Override
            public final void run() {
                ResponseBody body = (ResponseBody) response.body();
                // A response without a body is tolerated; its content length is read only when a
                // body exists.
                if (body != null) {
                    body.contentLength();
                }
                throw null;
            }

            /**
             * Runnable nested under BodyLengthTask; it reaches outer state through parent.
             */
            static class FollowUpTask implements Runnable {
                public BodyLengthTask parent;

                @Override
                public final void run() {
                    throw null;
                }
            }
        }
    }
}
