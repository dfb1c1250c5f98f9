/*
 * Merges common parameters into the JSON body of outgoing POST requests before passing them down
 * the chain. addPostParams reads the old body, parses it to a map, adds each common parameter
 * whose key is absent, and sets the rebuilt JSON on the builder; other requests go on unchanged.
 */
package com.meituan.android.mtc.network.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.network.base.BaseReqParamManager;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MTCBaseParamInterceptor implements Interceptor {

  @Override
  public final RawResponse intercept(Chain chain) throws IOException {


    MTCLogUtils.logError("MGCBaseParamInterceptor", "MGCBaseParamInterceptor.intercept, start");
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();

    Request oldRequest = chain.request();
    //添加base接口的公参

    // post请求,添加公参
    addPostParams(oldRequest, builder);
    MTCLogUtils.logError("MGCBaseParamInterceptor", "MGCBaseParamInterceptor.intercept, end");
    // The builder carries a new body only if addPostParams set one; otherwise it rebuilds the
    // original request.
    return chain.proceed(builder.build());
  }


  /*------post请求,添加公参 start------*/
  private void addPostParams(Request oldRequest, Request.Builder builder) {
    // Fetched before the POST check, so a fingerprint and nonce are generated for every request
    // passing through.
    Map<String, Object> commonParams = BaseReqParamManager.getCommonParams();
    if (commonParams.isEmpty()) {
      return;
    }

    if (!isPostJsonRequest(oldRequest)) {
      return;
    }

    // 如果是post请求，需要修改body
    RequestBody body = oldRequest.body();
    String oldJsonBodyStr = "";
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      if (body != null) {
        // A write failure is swallowed and treated as an empty body, so the result holds only the
        // common parameters.
        body.writeTo(byteArrayOutputStream);
        oldJsonBodyStr = byteArrayOutputStream.toString();
      }
    } catch (IOException ignore) {
    }
    Map<String, Object> bodyParam;
    if (TextUtils.isEmpty(oldJsonBodyStr)) {
      bodyParam = new HashMap<>();
    } else {
      try {
        // Gson's raw Map parsing reads numbers as Double; any parse failure falls back to an empty
        // map, so the original fields are dropped.
        bodyParam = new Gson().fromJson(oldJsonBodyStr, Map.class);
      } catch (Exception e) {
        bodyParam = new HashMap<>();
      }
    }

    Set<Map.Entry<String, Object>> baseParams = commonParams.entrySet();
    if (!baseParams.isEmpty()) {
      for (Map.Entry<String, Object> baseParamPair : baseParams) {
        // Keys already in the body win: a caller-supplied ts is kept and the generated one is not
        // added.
        if (!bodyParam.containsKey(baseParamPair.getKey())) {
          bodyParam.put(baseParamPair.getKey(), baseParamPair.getValue());
        }
      }
    }

    JSONObject json = new JSONObject(bodyParam);
    String bodyContent = json.toString();
    builder.body(RequestBodyBuilder.d(bodyContent.getBytes(), "application/json; charset=UTF-8"));
  }


  /**
   * 检查是不是post请求，而且Content-Type为json，常用于接口的公参
   */
  private boolean isPostJsonRequest(Request oldRequest) {
    boolean isRequestBodyValid = false;
    // Both checks are exact string matches, so "post" or a JSON type without the charset suffix is
    // left unmodified.
    if (oldRequest != null && TextUtils.equals(oldRequest.method(), "POST")) {
      RequestBody oldBody = oldRequest.body();
      if (oldBody != null) {
        String oldContent = oldBody.contentType();
        isRequestBodyValid = oldContent != null && TextUtils.equals(oldContent, "application/json; charset=UTF-8");
      }
    }
    return isRequestBodyValid;
  }
  /*------post请求,添加公参 end------*/


}
