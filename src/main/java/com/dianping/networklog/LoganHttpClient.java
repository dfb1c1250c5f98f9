/*
 * Sends log data over HTTP POST and returns the response body as a string. buildUrl chooses a test
 * or release host from region info, falling back to a built-in default, and appends the path.
 * uploadFile and postRequest each open a connection through the factory, write the request stream,
 * read the response, log the outcome and close everything, including the caller's stream. Failures
 * are logged, not thrown.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.core.FileUtils2;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.RegionInfoHelper;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class LoganHttpClient {
    /**
     * Every connection is opened through this factory, which wraps the platform connection with
     * HttpURLWrapper.
     */
    public final DefaultConnectionFactory connectionFactory;
    /**
     * Copy buffer reused by every postRequest call on this instance; uploadFile uses its own local
     * buffer.
     */
    public final byte[] buffer;
    
    /**
     * Holds a lazily created shared instance, built when the holder class is first loaded.
     */
    public static class InstanceHolder{
        public static final LoganHttpClient instance = new LoganHttpClient();
    }
    
    public LoganHttpClient() {
        this.buffer = new byte[1024];
        this.connectionFactory = new DefaultConnectionFactory();
    }

    @VisibleForTesting
    @SuppressWarnings("WeakerAccess")
    public final String buildUrl(String path) {
        String url = "https://";
        if (Logan.beta) {
            String testHost = RegionInfoHelper.getRegionInfo("Logan.testUrl");
            url += (TextUtils.isEmpty(testHost) ? "upload-test.example" : testHost);
        } else {
            String releaseHost = RegionInfoHelper.getRegionInfo("Logan.url");
            url += (TextUtils.isEmpty(releaseHost) ? "upload.example" : releaseHost);
        }
        url += path;
        return url;
    }

    /**
     * Posts the whole stream to the fixed upload path and returns the response body, or an empty
     * string on any failure.
     */
    public final String uploadFile(InputStream stream, Map<String, String> headerMap) {
        String path = "/logger/upload2.file";
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; headerMap - " + headerMap);
        byte[] bytes = new byte[1024];
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String string = "";
        try {
            URL url = new URL(buildUrl(path));
            connection = connectionFactory.open(url);

            // headerMap must be non-null; a null map throws inside the try and ends in the
            // empty-string result.
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            // Both the connect timeout and the read timeout are 30000 ms (30 s).
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            connection.setDoOutput(true);
            outputStream = connection.getOutputStream();


            int bytesRead;
            while ((bytesRead = stream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, bytesRead);
            }

            outputStream.flush();

            // 获取响应
            ByteArrayOutputStream respOut = new ByteArrayOutputStream();
            // For an error status, HttpURLConnection throws here, so the body is not read and the
            // method returns "".
            inputStream = connection.getInputStream();
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                respOut.write(bytes, 0, bytesRead);
            }

            respOut.flush();
            // The body is decoded with the platform default charset.
            string = respOut.toString();
            LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; response - " + string);
            LoganCenter.getInstance().writeImportLog("LoganHttpClient doPostRequest: path - " + path + "; response - " + string);
        } catch (Exception e) {
            LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
            LoganCenter.getInstance().writeImportLog("LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
        } finally {
            // close quietly
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly(inputStream);
            // The caller's stream is closed here too, so the caller must not reuse it after the
            // call.
            FileUtils2.closeQuietly(stream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return string;
    }

    @SuppressWarnings("WeakerAccess")
    public final String postRequest(String path, InputStream stream, Map<String, String> headerMap) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; headerMap - " + headerMap);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String string = "";
        try {
            URL url = new URL(buildUrl(path));
            connection = connectionFactory.open(url);

            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            int bytesRead;
            // 没有请求体时不写出数据
            if (stream != null) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();

                while ((bytesRead = stream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            }
            
            // 获取响应
            ByteArrayOutputStream respOut = new ByteArrayOutputStream();
            inputStream = connection.getInputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                respOut.write(buffer, 0, bytesRead);
            }

            respOut.flush();
            string = respOut.toString();
            LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; response - " + string);
            LoganCenter.getInstance().writeImportLog("LoganHttpClient doPostRequest: path - " + path + "; response - " + string);
        } catch (Exception e) {
            LogUtils2.logDebug("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
            LoganCenter.getInstance().writeImportLog("LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
        } finally {
            // close quietly
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly(inputStream);
            FileUtils2.closeQuietly(stream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return string;
    }
    
    /**
     * Abstraction for opening a connection for a URL.
     */
    public interface ConnectionFactory {
        HttpURLConnection open(URL url) throws IOException;
    }

    @VisibleForTesting
    public static class DefaultConnectionFactory implements ConnectionFactory {
        @Override
        public final HttpURLConnection open(URL url) throws IOException {
            return (HttpURLConnection) HttpURLWrapper.wrap(url.openConnection());
        }
    }
}
