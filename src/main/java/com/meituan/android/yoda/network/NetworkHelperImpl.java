/*
 * Sends Yoda verification requests. The result, retry and upload calls wrap their arguments in
 * task objects and hand them to the shared Farmer executor. requestCommonRequest instead makes a
 * blocking HttpURLConnection call on the caller's thread over a given Android Network. The one
 * instance lives in the nested Stub holder, which NetworkHelper.getInstance returns. Callers learn
 * the outcome only through the IRequestListener they pass in, and nothing is queued unless farmer
 * has been set to a running Farmer.
 */
package com.meituan.android.yoda.network;

import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkHelperImpl;
import com.meituan.android.yoda.util.Farmer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class NetworkHelperImpl extends NetworkHelper {

    public AtomicBoolean busy = new AtomicBoolean(false);
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Static executor holder shared by every queued call. While it is null or shut down, tasks are
     * dropped rather than run.
     */
    public static Farmer farmer;

    public RetrofitNetworkHelperImpl retrofitHelper;

    public static class Stub {
        public static NetworkHelperImpl instance = new NetworkHelperImpl();
    }

    @Override
    public final void requestYodaResult(final String mode, final int retries, final String requestCode,
                                  final String listIndex, final String session,
                                  final boolean accessibilityEnabled,
                                  final HashMap<String, String> params,
                                  final IRequestListener<YodaResult> listener) {
        // Runs later on the Farmer's executor. It differs from the retry call only in the last
        // argument, 1 here and 0 there.
        runOnFarmer(new YodaResultRequestTask(NetworkHelperImpl.this, mode, retries, requestCode, listIndex,
                session, accessibilityEnabled, params, listener, 1));
    }

    @Override
    public final void requestYodaResultRetry(final String mode, final int retries,
                                       final String requestCode, final String listIndex,
                                       final String session, final boolean accessibilityEnabled,
                                       final HashMap<String, String> params,
                                       final IRequestListener<YodaResult> listener) {
        runOnFarmer(new YodaResultRequestTask(NetworkHelperImpl.this, mode, retries, requestCode, listIndex,
                session, accessibilityEnabled, params, listener, 0));
    }

    @Override
    public final void uploadFile(final String mode, final int retries, final String requestCode,
                           final String listIndex, final String session, final File file,
                           final boolean needConvert, final HashMap header,
                           final IRequestListener listener) {
        // Like the result requests, this only queues the task, so it returns before any upload
        // happens.
        runOnFarmer(new UploadFileTask(NetworkHelperImpl.this, mode, retries, requestCode, listIndex,
                session, file, needConvert, header, listener));
    }

    /**
     * Runs on the calling thread and blocks until the response has been read, so it must not be
     * called on the main thread. For an empty URL or a null network it returns without calling the
     * listener at all.
     */
    @Override
    public final void requestCommonRequest(final Network network, final String urlRequest,
                                     final String method, final String headerRequest,
                                     final String params,
                                     final IRequestListener<String> listener,
                                     final boolean paramsContainPhoto) {
        HttpURLConnection conn = null;
        try {
            // The log masks the headers, and also the params when they carry a photo, so these
            // values do not reach the log.
            LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest url = " + urlRequest + ", method = " + method + ", header=" + (TextUtils.isEmpty(headerRequest) ? "" : "***") + ", param = " + (paramsContainPhoto ? "***" : params));
            if (TextUtils.isEmpty(urlRequest) || network == null) {
                return;
            }

            // An empty method defaults to POST. Case is ignored, since the method is upper-cased
            // before each comparison and before it is set on the connection.
            String finalMethod = TextUtils.isEmpty(method) ? "POST" : method;
            String finalUrl = urlRequest;
            if ("GET".equals(finalMethod.toUpperCase()) && !TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    Uri uri = Uri.parse(urlRequest);
                    StringBuilder builder = new StringBuilder(urlRequest);
                    if (jsonObject.length() > 0) {
                        Iterator it = jsonObject.keys();
                        boolean hasQuery = false;
                        // When the URL already has a query, every pair is joined with '&'.
                        // Otherwise the first pair starts with '?' and the rest with '&'.
                        if (!TextUtils.isEmpty(uri.getQuery())) {
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                builder.append("&");
                                builder.append(Uri.encode(key));
                                builder.append("=");
                                builder.append(Uri.encode(jsonObject.optString(key)));
                            }
                        } else {
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                builder.append(hasQuery? "&" : "?");
                                hasQuery = true;
                                builder.append(Uri.encode(key));
                                builder.append("=");
                                builder.append(Uri.encode(jsonObject.optString(key)));
                            }
                        }
                    }
                    finalUrl = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest parse header error, = " + e.getMessage());
                }
            }

            // Opening the connection through the given Network sends the traffic over that
            // network, not over the default one.
            conn = (HttpURLConnection) network.openConnection(new URL(finalUrl));
            conn.setRequestMethod(finalMethod.toUpperCase());
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            // Content-Type is set first, so a Content-Type key in the header JSON replaces it.
            conn.setRequestProperty("Content-Type" , "application/json; charset=UTF-8");
            // Header JSON that fails to parse is logged, and the request goes on with only the
            // default headers.
            if (!TextUtils.isEmpty(headerRequest)) {
                try {
                    JSONObject jsonObject = new JSONObject(headerRequest);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        LogTracker.logWarn("NetworkHelperImpl", "key value, = " + key);
                        conn.setRequestProperty(key, jsonObject.optString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest parse header error, = " + e.getMessage());
                }
            }
            conn.connect();
            LogTracker.logWarn("NetworkHelperImpl", "network connect ");
            StringBuffer buffer = new StringBuffer();
            // Params are written as the raw body only for POST. A method other than POST or GET
            // gets no body and no response is read, so its listener gets an empty string.
            if ("POST".equals(finalMethod.toUpperCase())) {
                if (!TextUtils.isEmpty(params)) {
                    //业务参数
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    out.write(params);
                    out.flush();
                    out.close();
                }

                /**
                 * 这句代码会进行真正的网络send,是一个阻塞式方法
                 */
                int code = conn.getResponseCode();
                LogTracker.logWarn("NetworkHelperImpl", "network request success " + code);
                // A status outside 200–299 goes to onError with the HTTP status as the error code,
                // and no body is read.
                if (code < 200 || code >= 300) {
                    LogTracker.logWarn("NetworkHelperImpl", "network request fail " + conn.getResponseCode());
                    com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
                    error.code = code;
                    error.message = "network request fail";
                    conn.disconnect();
                    listener.onError("", error);
                    return;
                }
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                // readLine strips line breaks, so a response over several lines reaches the
                // listener joined into one line.
                while((line = reader.readLine()) !=null) {
                    buffer.append(line);
                }
                reader.close();
                LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest useHttpConnection post, = " + buffer.toString());
            } else if ("GET".equals(finalMethod.toUpperCase())) {
                int code = conn.getResponseCode();
                LogTracker.logWarn("NetworkHelperImpl", "network request success " + code);
                // HttpURLConnection does not follow a redirect between http and https by itself,
                // so a 302 can still arrive here. Exactly one hop is followed manually, with a
                // plain GET to the Location header and without the custom headers.
                if (code == 302) {
                    conn.disconnect();
                    String locationUrl = conn.getHeaderField("Location");
                    LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest location url, = " + locationUrl);
                    conn = (HttpURLConnection) network.openConnection(new URL(locationUrl));
                    conn.setRequestMethod("GET");
                    code = conn.getResponseCode();
                }

                // After a redirect this checks the status of the second response, so a second 302
                // is reported as an error.
                if (code < 200 || code >= 300) {
                    LogTracker.logWarn("NetworkHelperImpl", "network request fail " + conn.getResponseCode());
                    com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
                    error.code = code;
                    error.message = "network request fail";
                    conn.disconnect();
                    listener.onError("", error);
                    return;
                }
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = null;
                while((line = reader.readLine()) !=null) {
                    buffer.append(line);
                }
                reader.close();
                LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest useHttpConnection get, = " + buffer.toString());
            }
            conn.disconnect();
            // The listener gets the response text only after the connection is closed.
            listener.onSuccess("", buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
            com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
            error.code = 10000;
            error.message = e.getMessage();
            listener.onError("", error);
            LogTracker.logWarn("NetworkHelperImpl", "requestCommonRequest useHttpConnection, = " + e.getMessage());
        }
    }

    /**
     * The lock makes callers wait for each other while the static farmer is read and the task is
     * handed over. If the Farmer is missing or shut down, the task is dropped without notice and
     * its listener is never called.
     */
    public final synchronized void runOnFarmer(Runnable runnable) {
        Farmer farmer = NetworkHelperImpl.farmer;
        if (farmer != null && !farmer.isShutdown()) {
            farmer.executor.execute(runnable);
        }
    }
}
