/*
 * Models an MSI response; the SerializedName keys type, code, data and msg apply when Gson parses
 * it, and T is the JSON type of the body.
 */
package com.meituan.android.mrn.msi;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class MSIApiResponseNode<T> {
  public String callbackId;
  @SerializedName("type")
  public String invokeType;
  @SerializedName("code")
  public int statusCode;
  @SerializedName("data")
  public T responseBody;
  @SerializedName("msg")
  public String statusMsg;
  public Map uiData;
  public Map innerData;
}
