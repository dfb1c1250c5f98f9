package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapsdk.outlinecore.net.HttpResponse;

import java.util.Map;

final class OutlineConfigManager$2 implements IStarShip.Response {

  @Override
  public final void onFailure(Exception e) {
    response.onFailure(e);
  }

  @Override
  public final void onResponse(int statusCode, Map headers, Object data) {
    // Data must be a String, or the cast throws.
    String s = (String) data;
    // The response always receives status 0 and null headers, whatever the server sent.
    response.onResponse(0, null, s);
  }

  public final HttpResponse response;

  public OutlineConfigManager$2(HttpResponse httpResponse) {
    response = httpResponse;
  }
}
