/*
 * Provides one shared Gson that writes null fields, used for MSI request and response JSON, plus
 * an org.json-based parser for responses.
 */
package com.meituan.android.mrn.msi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNParamParserUtils {

  public static final Gson gson = new GsonBuilder().serializeNulls().create();

  /**
   * 将响应json字符串解析成MSIApiResponseNode 对象
   */
  public static MSIApiResponseNode<JSONObject> parseResponse(String response) throws JSONException {
    // Throws JSONException unless the text is a JSON object; missing keys fall back to opt
    // defaults: empty strings, 0 for code and null for data.
    JSONObject responseJson = new JSONObject(response);

    MSIApiResponseNode<JSONObject> invoke = new MSIApiResponseNode<>();
    invoke.callbackId = responseJson.optString("callbackId");
    invoke.invokeType = responseJson.optString("invokeType");
    invoke.statusCode = responseJson.optInt("code");
    invoke.responseBody = responseJson.optJSONObject("data");
    invoke.statusMsg = responseJson.optString("statusMsg");

    return invoke;
  }
}
