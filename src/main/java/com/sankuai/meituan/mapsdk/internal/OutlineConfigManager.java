/*
 * Holds a ship set up by BaseSearch, together with two adapters that pass ship responses on to an
 * HttpResponse: one casts the data to OutlineConfig, the other to String. Both adapters pass
 * failures through unchanged. On success they report status 0 and null headers, whatever status
 * the ship returned.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapsdk.outlinecore.net.HttpResponse;
import com.sankuai.meituan.mapsdk.outlinecore.net.OutlineConfig;

import java.util.Map;

public final class OutlineConfigManager extends BaseSearch {

  public static String defaultUrl = "";

  public OutlineConfigManager(@NonNull Context context) {
    super(context);
  }

  static class OutlineConfigResponse implements IStarShip.Response {

    @Override
    public final void onFailure(Exception e) {
      response.onFailure(e);
    }

    @Override
    public final void onResponse(int statusCode, Map headers, Object data) {
      // A payload of any other type throws ClassCastException here.
      OutlineConfig config = (OutlineConfig) data;
      response.onResponse(0, null, config);
    }

    public final HttpResponse response;

    public OutlineConfigResponse(HttpResponse httpResponse) {
      response = httpResponse;
    }
  }

  static final class StringResponse implements IStarShip.Response {

    @Override
    public final void onFailure(Exception e) {
      response.onFailure(e);
    }

    @Override
    public final void onResponse(int statusCode, Map headers, Object data) {
      String s = (String) data;
      response.onResponse(0, null, s);
    }

    public final HttpResponse response;

    public StringResponse(HttpResponse httpResponse) {
      response = httpResponse;
    }
  }
}
