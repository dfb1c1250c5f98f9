/*
 * Prepares requests for monitoring and fills in a business code on their responses. Before the
 * call, it sets a cat command, sorts the request by Content-Type, and reads the "parse" and
 * "Crawler-Filter" headers, removing the latter. After the chain proceeds, interceptInternal makes
 * sure headers and the cat extend map exist. It then derives a code from the status and body and
 * adds monitoring data. It returns a copy of the response with businessCode set.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;
import com.sankuai.meituan.retrofit2.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class NVDpMonitorInterceptor implements RxInterceptor {

  /**
   * Response kind of the latest request: 1 normal, 2 Thrift content type, 3 HTML. Each request
   * keeps its own copy, and interceptInternal only parses kind 1.
   */
  public int responseType;

  @Override
  public final Observable<Response> intercept(final RxChain chain) {
    Request request = chain.request();
    // A null request is forwarded as null, with no tagging.
    if (request == null) {
      return chain.proceed(null);
    }

    // The Brotli switch is read once here, so a config change during the call does not affect how
    // this response is parsed.
    boolean enableBr = TunnelConfig.commonConfig != null && TunnelConfig.commonConfig.enableBr;

    // command,优先使用command,业务没设置,再去获取url
    final String catCommand = request.catCommand();
    if (TextUtils.isEmpty(catCommand)) {
      final String url = request.url();
      if (!TextUtils.isEmpty(url)) {
        URL urlTemp = null;
        try {
          urlTemp = new URL(url);
        } catch (MalformedURLException e) {
          // ignored
        }
        if (urlTemp != null) {
          // Example: host "host" with path "/v1/list" gives "host/v1/list"; query and port are
          // dropped. A malformed URL leaves the command unset.
          final String commandUrl = urlTemp.getHost() + urlTemp.getPath();
          request = request.newBuilder().catCommand(commandUrl).build();
        }
      }
    } else {
      request = request.newBuilder().catCommand(catCommand).build();
    }

    // 打标签用来区分普通请求和Thrift请求
    int responseTypeLocal = 1;
    boolean responseParse = true;
    boolean isCrawlerFilter = false;
    // 尝试获取content-type
    final HashMap<String, String> headers = request.headers();
    if (headers != null) {
      String contentType = headers.get("Content-Type");
      if (!TextUtils.isEmpty(contentType)) {
        if (contentType.equalsIgnoreCase("application/x-thrift")) {
          responseTypeLocal = 2;
        } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
          responseTypeLocal = 3;
        }
      }
      final String parse = headers.get("parse");
      // Only the value "false", in any case, turns parsing off; a missing or other value keeps it
      // on.
      responseParse = !TextUtils.isEmpty(parse) ? !parse.equalsIgnoreCase("false") : true;
      // The header is taken out of the map before the request is rebuilt with that map, so it is
      // consumed here.
      isCrawlerFilter = "true"
          .equalsIgnoreCase(headers.remove("Crawler-Filter"));
      request = request.newBuilder().headers(headers).build();
    }
    final Request requestFinal = request;
    final boolean responseParseFinal = responseParse;
    final boolean isCrawlerFilterFinal = isCrawlerFilter;
    final boolean enableBrFinal = enableBr;
    final int responseTypeFinal = responseTypeLocal;
    responseType = responseTypeLocal;
    // Parsing is requested only for type 1 requests with parsing on, so Thrift and HTML bodies are
    // never parsed for a business code.
    return chain.proceed(request).map(new Func1() {
      @Override
      public Object call(Object response) {
        return interceptInternal((Response) response, requestFinal,
            responseParseFinal && responseTypeFinal == 1,
            isCrawlerFilterFinal, enableBrFinal);
      }
    });
  }

  private Response interceptInternal(Response response, final Request request,
      boolean responseParse, boolean isCrawlerFilter, boolean enableBr) {
    int code;
    // Ensures a headers map exists, since both code branches below put "nt_business_code" into it.
    if (response.headers() == null) {
      final Response.Builder responseBuilder = response.newBuilder();
      final HashMap<String, String> headers = new HashMap<String, String>();
      responseBuilder.headers = headers;
      response = new Response(responseBuilder);
    }
    if (response.getCatExtendMap() == null) {
      response.setCatExtendMap(new HashMap<String, String>());
    }
    byte[] responseData = response.result();
    code = response.statusCode();

    // an empty 2xx body is marked as unresolved
    if ((responseData == null || responseData.length == 0) && (2 == response.statusCode() / 100)) {
      code = -999;
    }


    if (2 == code / 100 && responseParse) {
      MediaType httpContentType = null;
      final String type = response.headers().get("Content-Type");
      if (!TextUtils.isEmpty(type)) {
        httpContentType = MediaType.parse(type);
      }
      // Falls back to UTF-8 unless the response Content-Type names a charset.
      Charset defaultCharacter = Charset.forName("UTF-8");
      if (httpContentType != null && httpContentType.charset() != null) {
        defaultCharacter = httpContentType.charset();
      }

      final String contentEncoding = response.headers().get("Content-Encoding");
      // Brotli-encoded bodies are not parsed; their code comes from resolveBrCode. Either way the
      // derived code is also stored in the response header "nt_business_code".
      if (enableBr  && contentEncoding != null && contentEncoding.equalsIgnoreCase("br")) {
        code = DpMonitorUtil.resolveBrCode(code);
        response.headers().put("nt_business_code", String.valueOf(code));
      } else {
        // 使用默认的解析包体方法
        code = DpMonitorUtil
            .parseBusinessCode(responseData, defaultCharacter, contentEncoding);
        response.headers().put("nt_business_code", String.valueOf(code));
      }
    } else if (isCrawlerFilter) {
      boolean isMatch = false;
      // Uses the raw HTTP status, not the derived code. Example: 403 with X-Forbid-Reason "."
      // gives 8900.
      if (response.statusCode() == 403 && response.headers() != null) {
        isMatch = ".".equalsIgnoreCase(response.headers().get("X-Forbid-Reason"));
      }
      if (isMatch) {
        code = 8900;
      }
    }
    if (request != null) {
      final int typeTemp = response.statusCode();
      request.url();
      // The map pairs the raw HTTP status with the derived code as a string.
      Map<String, String> map = DpMonitorUtil
          .buildCatExtendMap("shark", typeTemp, String.valueOf(code));
      String nt_xtraceid = null;
      if (request.headers() != null) {
        nt_xtraceid = request.headers().get("M-TraceId");
      }
      // A trace id from the request headers wins; the response header is used only when the
      // request has none.
      if (TextUtils.isEmpty(nt_xtraceid) && response.headers() != null) {
        nt_xtraceid = response.headers().get("M-TraceId");
      }
      if (!TextUtils.isEmpty(nt_xtraceid)) {
        map.put("M-TraceId", nt_xtraceid);
      }
      if(response.getCatExtendMap() == null) {
        response.setCatExtendMap(map);
      } else {
        // putAll overwrites any keys already in the extend map with the values built here.
        response.getCatExtendMap().putAll(map);
      }
    }
    final Response.Builder responseBuilder = response.newBuilder();
    // Only businessCode changes. For example, a crawler-filtered 403 keeps status 403 and carries
    // business code 8900.
    responseBuilder.businessCode = code;
    return new Response(responseBuilder);
  }
}
