/*
 * Reports each response that did not come from cache to a monitoring service and leaves the
 * response unaltered. The constructor builds a BaseMonitorService bound to an app key and a fixed
 * version string, and overrides getUnionid to return the supplied value. intercept maps over the
 * observable from the chain. For each response it works out a command name, the request and
 * response sizes, a status code, extension JSON and a URL whose host may be masked, then passes
 * them all to pvCat. Any exception while reporting is printed, and the response is still returned.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;
import android.net.Uri;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * cat请求拦截器，封装并调用catService进行上报
 */
public class MapCatInterceptor implements CatInterceptor {

    /**
     * Created once in the constructor and used for every report this interceptor sends.
     */
    public MonitorService monitorService;

    public MapCatInterceptor(Context context, int appKey, String unionidValue) {
        final String cat_version = "5.1235.403";
        // The anonymous subclass captures unionidValue, so every report carries the id given at
        // construction.
        this.monitorService = new BaseMonitorService(context, appKey, cat_version) {
            @Override
            public final String getUnionid() {
                return unionidValue;
            }
        };
    }

    /**
     * 计算map中所有key和value拼接后的字节数
     */
    private int countBytes(Map<String, String> map) {
        int result = 0;
        // A null or empty map counts as zero bytes.
        if (map == null || map.size() == 0) {
            return result;
        }
        StringBuilder builder = new StringBuilder();
        for (String key : map.keySet()) {
            // Keys and values are joined with no separators. For example, {a=12, bc=x} builds
            // a12bcx, six bytes, and a null value adds the four characters null.
            builder.append(key).append(map.get(key));
        }
        String res = builder.toString();
        // getBytes uses the platform default charset, so non-ASCII text counts by its encoded
        // length rather than its character count.
        result += res.getBytes().length;
        return result;
    }

    @Override
    public final Observable<Response> intercept(RxInterceptor.RxChain chain) {
        // 请求对象
        final Request request = chain.request();
        return chain.proceed(request)
                .map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response response) {
                        // Responses served from cache pass through without a report.
                        if (!response.isCache()) {
                            try {
                                int stausCode = response.statusCode();
                                // Statuses 204 and 205 are reported under separate custom codes;
                                // every other status is reported as received.
                                if (stausCode == 204) {
                                    // 204替换为自定义statusCode
                                    stausCode = 7980204;
                                } else if (stausCode == 205) {
                                    // 205替换为自定义statusCode
                                    stausCode = 7980205;
                                }
                                String cmd = request.catCommand();
                                if (cmd == null || cmd.isEmpty()) {
                                    Uri uri = Uri.parse(request.url());
                                    cmd = uri.getHost() + uri.getPath();
                                }
                                InputStream inputStream = request.input();
                                // A markable body stream is reset to its last mark before it is
                                // measured, and available then stands in for the body size.
                                if (inputStream != null && inputStream.markSupported()) {
                                    inputStream.reset();
                                }
                                int requestSize = 0;
                                if (inputStream != null) {
                                    requestSize += inputStream.available();
                                }
                                // The request size adds body bytes, URL bytes and header key and
                                // value bytes; the response size adds result bytes and header
                                // bytes.
                                requestSize += request.url().getBytes().length;
                                requestSize += countBytes(request.headers());
                                int responseSize = response.result() != null ? response.result().length : 0;
                                responseSize += countBytes(response.headers());
                                // 业务方设置的扩展信息
                                String extendJson = "";
                                final Map<String, String> catExtenMap = request.getCatExtendMap();
                                // Extension entries become one JSON object string; with none, an
                                // empty string is sent.
                                if (catExtenMap != null && !catExtenMap.isEmpty()){
                                    final JSONObject json = new JSONObject();
                                    for (final String k : catExtenMap.keySet()){
                                        json.put(k, catExtenMap.get(k));
                                    }
                                    extendJson = json.toString();
                                }
                                String url = request.url();
                                // For URLs containing render=0, every occurrence of the host text
                                // in the URL is replaced by a placeholder host before reporting.
                                if (url.contains("render=0")) {
                                    Uri uri = Uri.parse(request.url());
                                    String host = uri.getHost();
                                    url = url.replace(host, "replaced-host.example");
                                }

                                // timeStart and successCount are sent as 0, elapsed time is the
                                // response's time interval cut to an int, and both header maps and
                                // the request's sampling rate go along.
                                monitorService.pvCat(
                                        // timeStart
                                        0,
                                        //cmd
                                        cmd,
                                        //successCount
                                        0,
                                        // tunnel
                                        response.tunnel,
                                        // sourceType
                                        response.source,
                                        stausCode,
                                        // requestSize
                                        requestSize,
                                        // responseSize
                                        responseSize,
                                        // All requests return data is timed, and SourceType identifies whether it is net or cache
                                        (int) response.getTimeInterval(),
                                        //ip
                                        response.ip,
                                        extendJson,
                                        request.samplingRate(),
                                        url,
                                        response.originalUrl(),
                                        request.method(),
                                        request.headers(),
                                        response.headers(),
                                        null,
                                        ""
                                );

                            } catch (Exception e) {
                                // A reporting failure is only printed, so the network result still
                                // reaches subscribers.
                                e.printStackTrace();
                            }
                        }
                        // The original response object is returned unchanged in every case.
                        return response;
                    }
                });
    }

}
