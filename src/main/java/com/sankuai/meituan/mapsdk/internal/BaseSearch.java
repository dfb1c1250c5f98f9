/*
 * Shared groundwork for the search classes. The constructor starts the map foundation layer and
 * gets one networking ship, wired with a reporting interceptor and then an auth interceptor. The
 * helper methods turn a query object into headers, URL parameters and a JSON body for that ship.
 * Subclasses assemble each request with buildHeaders, toParamMap and toRequestBody, then pass
 * failures through toMapException so that callers receive an MTMapException carrying an SDK error
 * code.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.CatConfig;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;
import com.sankuai.meituan.mapfoundation.starship.interceptor.FacadeAuthInterceptor;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

abstract class BaseSearch {

  public final IStarShip starShip;

  public BaseSearch(@NonNull Context context) {
    // A null context skips foundation setup, but the ship is still created below.
    if (context != null) {
      Context applicationContext = context.getApplicationContext();
      int collectorValue = DataCollector.logLevel;
      if (collectorValue <= 0) {
        String catConfigValue = CatConfig.getMetricUrl();
        collectorValue = 0;
      }
      MapUUID.getUUID();
      // Passing the application context keeps the foundation layer from holding on to an Activity.
      MapFoundation.initWithLogLevel(applicationContext, collectorValue);
    }
    // lazily created shared report interceptor
    if (ReportInterceptor.instance == null) {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating an instance.
      synchronized (ReportInterceptor.class) {
        if (ReportInterceptor.instance == null) {
          ReportInterceptor.instance = new ReportInterceptor();
        }
      }
    }
    // Interceptors go to the ship in this order, with reporting before auth.
    starShip = StarShipCarrier.getOrCreateShip(false, null,
        new Interceptor[]{ReportInterceptor.instance, FacadeAuthInterceptor.getInstance()});
  }

  /**
   * Inspects the wrapped cause, not e itself. A BusinessException cause gives its backend code run
   * through GlobalConfig.convertErrorCode, so backend 404 becomes 1404. Any other IOException
   * cause gives 1810. Everything else, including a null cause, gives 1890.
   */
  public final MTMapException toMapException(Exception e) {
    Throwable throwable = e.getCause();
    // BusinessException is itself an IOException, so this check must stay ahead of the IOException
    // branch or backend codes would come out as 1810.
    if (throwable instanceof BusinessException) {
      BusinessException businessException = (BusinessException) throwable;
      int errCode = GlobalConfig.convertErrorCode(businessException.code);
      return new MTMapException(errCode, "", businessException.message);
    } else if (throwable instanceof IOException) {
      return new MTMapException(1810, "", e.toString());
    } else {
      return new MTMapException(1890, "", e.toString());
    }
  }

  /**
   * Builds auth parameters from the key, the platform (Android when null), the biz and the fixed
   * SDK version string, then forces Connection: close. The cast requires createParams to return an
   * ArrayMap; any other Map type throws ClassCastException.
   */
  public final Map<String, Object> buildHeaders(@NonNull String key, String biz,
      SearchPlatform platform) {
    Map<String, Object> headers = FacadeAuthInterceptor.createParams(
        key,
        platform != null ?
            platform.toString() : SearchPlatform.Android.toString(),
        biz,
        "4.1228.0");
    ((ArrayMap<String, Object>) headers).put("Connection", "close");
    return headers;
  }

  public final Map<String, Object> toParamMap(@NonNull Object query,
      boolean needSecret) {
    Map<String, Object> params = new ArrayMap<>();
    if (needSecret) {
      try {
        Field fieldKey = query.getClass().getDeclaredField("key");
        fieldKey.setAccessible(true);
        Object fieldValue = fieldKey.get(query);
        if (fieldValue != null && !fieldValue.toString().isEmpty()) {
          params.put("key", fieldValue.toString());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return params;
    }

    Field[] fields = query.getClass().getDeclaredFields();
    if (fields != null && fields.length > 0) {
      try {
        Field field;
        for (int i = 0, len = fields.length; i < len; i++) {
          field = fields[i];
          field.setAccessible(true);
          String fieldName = field.getName();
          Object fieldValue = field.get(query);
          if (fieldValue != null && !fieldValue.toString().isEmpty()) {
            SerializedName sn = field.getAnnotation(SerializedName.class);
            if (sn != null && !TextUtils.isEmpty(sn.value())) {
              fieldName = sn.value();
            }
            params.put(fieldName, fieldValue.toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return params;
  }

  /**
   * Serializes the whole query with Gson. getBytes uses the platform default charset, which is
   * UTF-8 on Android and matches the declared content type.
   */
  public final IRequest.IRequestBody toRequestBody(Object body) {
    return IRequest.RequestBodyBuilder.create("application/json; charset=utf-8",
        new Gson().toJson(body).getBytes());
  }
}
