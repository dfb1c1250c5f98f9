/*
 * Serializable bean that Gson fills from snake_case JSON keys. It carries business and
 * transmission JSON objects, an nsf string, a scene, a URL and an open-refresh flag, and exposes
 * read-only getters with no setters.
 */
package com.meituan.android.pay.common.bridge.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HybridBusinessInvocationInfo implements Serializable {
  @SerializedName("business_params")
  private JsonObject businessParams;

  @SerializedName("nsf")
  private String nsf;

  @SerializedName("scene")
  private String scene;

  @SerializedName("transmission_data")
  private JsonObject transmissionData;

  @SerializedName("url")
  private String url;

  /**
   * Stays false when the JSON omits open_refresh, since a boolean field defaults to false.
   */
  @SerializedName("open_refresh")
  private boolean openRefresh;

  public final JsonObject getBusinessParams() {
    return businessParams;
  }

  public final String getNsf() {
    return nsf;
  }

  public final String getScene() {
    return scene;
  }

  public final JsonObject getTransmissionData() {
    return transmissionData;
  }

  public final String getUrl() {
    return url;
  }

  public final boolean isOpenRefresh() {
    return openRefresh;
  }
}
