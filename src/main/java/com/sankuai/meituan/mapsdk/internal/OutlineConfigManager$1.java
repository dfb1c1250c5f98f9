package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapsdk.outlinecore.net.HttpResponse;
import com.sankuai.meituan.mapsdk.outlinecore.net.OutlineConfig;

import java.util.Map;

class OutlineConfigManager$1 implements IStarShip.Response {

  @Override
  public final void onFailure(Exception e) {
    response.onFailure(e);
  }

  @Override
  public final void onResponse(int statusCode, Map headers, Object data) {
    // Data must be an OutlineConfig, or the cast throws.
    OutlineConfig config = (OutlineConfig) data;
    // The actual status and headers are not passed on; the response always receives 0 and null.
    response.onResponse(0, null, config);
  }

  public final HttpResponse response;

  public OutlineConfigManager$1(HttpResponse httpResponse) {
    response = httpResponse;
  }
}
