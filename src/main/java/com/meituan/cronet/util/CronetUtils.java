/*
 * Helpers between OkHttp and the Cronet request path. They decide per host whether a request may
 * use Cronet, copy OkHttp headers and body onto a CronetRequest, rewrite URLs, and turn a
 * CronetResponse back into an OkHttp Response. The routing checks combine the global QUIC switch
 * from CronetConfig, per-host JSON settings and network monitor counts. The other methods are
 * self-contained conversions for protocol names, network type names, timestamps and the native
 * library path.
 */
package com.meituan.cronet.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.TNNetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.CategoryUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.request.CronetResponse;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.Okio;

/**
 * 工具类
 */
public class CronetUtils {

    /**
     * 判断指定域名是否开启inject_enable
     *
     * @param host 域名
     * @return boolean
     */
    public static boolean isInjectEnabled(String host) {
        // Everything below requires the fake alt-svc switch; when it is off, no host is reported
        // as enabled.
        if (!CronetConfig.isFakeAltSvcEnabled()) {
            return false;
        }

        // The cached config maps host names to objects. For example, an entry for host h of
        // {"inject_enable": true} makes this return true for h. A missing host, a non-object
        // entry, or a missing or non-primitive flag returns false.
        JsonObject httpDnsQuicDomainList = CronetConfig.quicDomainListCache.get();
        if (httpDnsQuicDomainList == null) {
            return false;
        }
        try {
            if (httpDnsQuicDomainList.has(host)) {
                JsonElement httpdnsQuicElement = httpDnsQuicDomainList.get(host);
                if (httpdnsQuicElement == null || !httpdnsQuicElement.isJsonObject()) {
                    return false;
                }

                JsonObject httpDnsQuicObject = httpdnsQuicElement.getAsJsonObject();
                if (!httpDnsQuicObject.has("inject_enable")) {
                    return false;
                }
                JsonElement injectElement = httpDnsQuicObject.get("inject_enable");
                if (injectElement == null || !injectElement.isJsonPrimitive()) {
                    return false;
                }

                // Gson reads a boolean directly and parses any other primitive as text, so the
                // string "true" also counts, while a number such as 1 gives false.
                return injectElement.getAsBoolean();
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 翻译-转化为OkHttp响应对象
     *
     * @param cronetResponse CronetResponse
     * @return Response
     * @throws IOException 读取响应失败
     */
    public static Response toOkHttpResponse(@NonNull CronetResponse cronetResponse, @NonNull Request request) throws IOException {
        final ReportUtils.TimeRecord timeRecord = cronetResponse.timeRecord;

        // Fills in the response info from the finished request when execute did not supply one;
        // this changes the passed-in CronetResponse.
        if (cronetResponse.responseInfo == null && cronetResponse.finishedInfo != null && cronetResponse.finishedInfo.request != null) {
            cronetResponse.responseInfo = cronetResponse.finishedInfo.request.getResponseInfo();
        }

        String protocolStr = cronetResponse.responseInfo == null ? null : cronetResponse.responseInfo.getNegotiatedProtocol();
        // The negotiated name is mapped to an OkHttp protocol string; null stays null and later
        // falls back to HTTP/1.1.
        protocolStr = CronetUtils.normalizeProtocol(protocolStr);
        // 获取响应头部的ContentType
        String contentType = cronetResponse.connection.getContentType();
        // MediaType.get throws IllegalArgumentException for a malformed Content-Type header.
        MediaType mediaType = contentType == null ? null : MediaType.get(contentType);
        // May be -1 when the server sent no length, which OkHttp treats as unknown.
        int contentLength = cronetResponse.connection.getContentLength();
        ResponseBody responseBody;
        if (cronetResponse.stream != null) {
            // The body reads from the CronetResponse stream, which still depends on the open
            // connection when the response was not buffered.
            responseBody = ResponseBody.create(mediaType, contentLength, Okio.buffer(Okio.source(cronetResponse.stream)));
        } else {
            // A failed request has no stream and gets an empty body rather than null.
            responseBody = ResponseBody.create(mediaType, "");
        }

        // Both the message and the code come from the connection and may throw IOException, which
        // reaches the caller.
        Response.Builder builder = new Response.Builder()
                .message(cronetResponse.connection.getResponseMessage())
                .code(cronetResponse.connection.getResponseCode())
                .request(request);

        Map<String, List<String>> headerFields = cronetResponse.connection.getHeaderFields();
        Headers.Builder headersBuilder = new Headers.Builder();
        if (headerFields != null) {
            // Each value of a repeated name is added as its own header; names whose value list is
            // null or empty are dropped.
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() != 0) {
                    for (String value : entry.getValue()) {
                        headersBuilder.add(entry.getKey(), value);
                    }
                }
            }
        }

        Response.Builder result = builder.headers(headersBuilder.build()).body(responseBody);

        if (protocolStr != null) {
            // Protocol.get throws IOException for names OkHttp does not know; normalizeProtocol
            // has already mapped QUIC variants and "unknown".
            result.protocol(Protocol.get(protocolStr));
        } else {
            result.protocol(Protocol.HTTP_1_1);
        }

        // Adds the conversion step as the last lap on the request's timing record.
        timeRecord.recordLap();

        return result.build();
    }

    /**
     * 网络监控 检测报警指标是否超标
     */
    public static boolean isNetMonitorExceeded(String host) {
        boolean result = false;

        // A null or empty host is never reported as exceeded.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        TNNetMonitor netMonitor = TNNetMonitor.getInstance(CronetConfig.appContext);
        // Without a previous monitor output nothing is exceeded; otherwise the host's category
        // decides which count is compared.
        if (netMonitor.lastOutputStatus != null) {
            int category = CategoryUtil.getCategory(host);
            // Category 2 compares the available-rate report count, and category 3 the success-rate
            // count, against their configured thresholds. Only a strictly greater count counts as
            // exceeded, and any other category yields false.
            if (category == 2) {
                result = netMonitor.lastOutputStatus.availableRateReportNumber > NetMonitorConfig.getInstance().availableRateReportNumberThreshold;
            } else if (category == 3) {
                result = netMonitor.lastOutputStatus.successRateReportNumber > NetMonitorConfig.getInstance().successRateReportNumberThreshold;
            }
        }

        return result;
    }

    /**
     * 获取网络类型名称
     *
     * @param connectionType int
     * @return 网络类型名称
     */
    public static String getNetworkTypeName(int connectionType) {
        switch (connectionType) {
            case 3:
                return "2G";
            case 4:
                return "3G";
            case 5:
                return "4G";
            case 8:
                return "5G";
            case 1:
                return "Ethernet";
            case 7:
                return "Bluetooth";
            case 2:
                return "WiFi";
            case 6:
                return "NONE";
            case 0:
                return "Unknown";
            default:
                break;
        }

        // Codes not listed still get a readable name, e.g. 9 gives "Unknown connection type 9".
        return "Unknown connection type " + connectionType;
    }

    /**
     * 获取cronet so库路径
     */
    public static String getCronetLibPath(Context context) {
        String soName = "libcronet_90_0_4402_0_12_26_400.so";
        String filePathPrefix = context.getFilesDir() + File.separator + "dynlib" + File.separator;
        // The first directory tried follows the process bitness; the device's primary ABI
        // directory is tried only when it differs.
        String arch = ProcessUtils.is64Bit() ? "arm64-v8a" : "armeabi";
        String systemArch = Build.CPU_ABI;
        String soPath = filePathPrefix + arch + File.separator + soName;
        String systemSoPath = filePathPrefix + systemArch + File.separator + soName;
        // Returns the first path that exists, or null when the library is in neither directory.
        if (new File(soPath).exists()) {
            return soPath;
        } else if (!TextUtils.equals(arch, systemArch) && new File(systemSoPath).exists()) {
            return systemSoPath;
        }
        return null;
    }

    /**
     * 写入请求body
     *
     * @param cronetRequest CronetRequest
     * @param requestHeaders Headers
     * @param requestBody RequestBody
     */
    public static void writeRequestBody(CronetRequest cronetRequest, Headers requestHeaders, RequestBody requestBody) throws IOException {
        // No body means no headers are added and nothing is written.
        if (requestBody == null) {
            return;
        }

        long length = -1;
        try {
            // Length -1 means unknown, either as reported by the body or because reading it failed
            // and was logged.
            length = requestBody.contentLength();
        } catch (IOException e) {
            ReportUtils.babelLog("getRequestBodyLengthError", e.getMessage(), Log.getStackTraceString(e));
        }

        // Content-Length is added only when the caller did not set one and the length is known;
        // with null request headers, neither header is added.
        if (requestHeaders != null && requestHeaders.get("Content-Length") == null && length != -1) {
            cronetRequest.setHeader("Content-Length", String.valueOf(length));
        }

        // Content-Type is skipped for a known empty body; an unknown length of -1 still gets it
        // when the body declares a type.
        if (length != 0 && requestHeaders != null && requestHeaders.get("Content-Type") == null && requestBody.contentType() != null) {
            cronetRequest.setHeader("Content-Type", Objects.requireNonNull(requestBody.contentType()).toString());
        }

        // The whole body is copied into memory first. Write errors are logged and rethrown, so the
        // request does not run with a missing or cut body.
        Buffer sink = new Buffer();
        try {
            requestBody.writeTo(sink);
            byte[] output = sink.readByteArray();
            // doOutput must be enabled before getOutputStream, which HttpURLConnection otherwise
            // rejects with ProtocolException.
            cronetRequest.connection.setDoOutput(true);
            cronetRequest.connection.getOutputStream().write(output);
            cronetRequest.connection.getOutputStream().flush();
            cronetRequest.connection.getOutputStream().close();
        } catch (IOException e) {
            ReportUtils.babelLog("writeRequestBodyError", e.getMessage(), Log.getStackTraceString(e));
            throw e;
        }
    }

    /**
     * 重写url，quic请求
     */
    public static Request rewriteToQuic(Request request, String hostV6) {
        // Returns the request unchanged when it has no URL.
        HttpUrl httpUrl = request.url();
        if (httpUrl == null) {
            return request;
        }

        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
        // Always forces https; the host is replaced only when hostV6 is given, and addHeader puts
        // the enableQuic header next to any existing one instead of replacing it.
        httpUrlBuilder.scheme("https");
        if (hostV6 != null) {
            httpUrlBuilder.host(hostV6);
        }

        return request.newBuilder()
                .addHeader("enableQuic", "1")
                .url(httpUrlBuilder.build())
                .build();
    }

    /**
     * 重写url
     */
    public static Request rewriteUrl(Request request, String scheme, String hostV6) {
        HttpUrl httpUrl = request.url();
        if (httpUrl == null) {
            return request;
        }

        // With a null scheme the request is returned as it is, and hostV6 is ignored even when
        // set.
        if (scheme != null) {
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            httpUrlBuilder.scheme(scheme);
            if (hostV6 != null) {
                httpUrlBuilder.host(hostV6);
            }
            request = request.newBuilder().url(httpUrlBuilder.build()).build();
        }

        return request;
    }

    /** Milliseconds from start to end, or 0 when either is missing. */
    public static Long getIntervalMs(Date start, Date end) {
        return start == null || end == null ? 0L : end.getTime() - start.getTime();
    }

    /**
     * 将毫秒时间戳转换成Date对象
     */
    public static Date parseDate(String value) {
        // Null or empty text gives null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            // The text must be decimal milliseconds since the epoch, e.g. "1500" is 1.5 s after
            // it; anything that fails to parse is logged and gives null.
            long timeStamp = Long.parseLong(value);
            return new Date(timeStamp);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 标准化协议名称
     */
    public static String normalizeProtocol(String protocol) {
        if (protocol != null) {
            // "unknown" becomes "http/1.1", and any name containing h3 or quic, e.g. "h3-29",
            // becomes "quic"; other names such as "h2" pass through unchanged.
            if ("unknown".equals(protocol)) {
                protocol = Protocol.HTTP_1_1.toString();
            } else if (protocol.contains("h3") || protocol.contains("quic")) {
                protocol = Protocol.QUIC.toString();
            }
        }

        return protocol;
    }

    /**
     * 计算毫秒使用时长
     */
    public static long elapsedMillis(Date sent, Date received) {
        // Unlike getIntervalMs, a missing date gives -1, so callers can tell it apart from a zero
        // interval; the result is negative when received precedes sent.
        if (sent == null || received == null) {
            return -1;
        }

        return received.getTime() - sent.getTime();
    }

    /**
     * 判断是否可以走Cronet链路
     */
    public static boolean canUseCronet(HttpUrl url, int type, int httpProtocol) {
        boolean result = false;

        // Every accepted type needs the QUIC switch and the host's inject flag. Type 2 also needs
        // httpProtocol to be 1, type 3 also needs a monitor alarm, and unlisted types are
        // rejected. The && chain stops at the first false, so monitor state is read only after the
        // config checks pass.
        switch (type) {
            case 2:
                result = CronetConfig.isQuicEnabled()
                        && isInjectEnabled(url.host())
                        && httpProtocol == 1;
                break;
            case 3:
                result = CronetConfig.isQuicEnabled()
                        && isInjectEnabled(url.host())
                        && isNetMonitorExceeded(url.host());
                break;
            case 1:
                result = CronetConfig.isQuicEnabled()
                        && isInjectEnabled(url.host());
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 判断是否可以走Cronet链路（按QUIC域名配置）
     */
    public static boolean canUseCronetByHost(HttpUrl url, int type, int httpProtocol) {
        boolean result = false;

        // Same rules per type as canUseCronet, but host eligibility comes from
        // CronetConfig.isQuicDomain instead of the inject flag.
        switch (type) {
            case 2:
                result = CronetConfig.isQuicEnabled()
                        && CronetConfig.isQuicDomain(url.host())
                        && httpProtocol == 1;
                break;
            case 3:
                result = CronetConfig.isQuicEnabled()
                        && CronetConfig.isQuicDomain(url.host())
                        && isNetMonitorExceeded(url.host());
                break;
            case 1:
                result = CronetConfig.isQuicEnabled()
                        && CronetConfig.isQuicDomain(url.host());
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 拷贝头部数据
     */
    public static void copyHeaders(CronetRequest connection, Headers requestHeaders) {
        if (requestHeaders == null) {
            return;
        }

        Set<String> names = requestHeaders.names();
        // Headers.get returns the last value of a name and setHeader replaces, so a name repeated
        // in the OkHttp headers reaches Cronet with only its last value.
        for (String name : names) {
            String headerValue = requestHeaders.get(name);
            connection.setHeader(name, headerValue);
        }
    }
}
