/*
 * Lazily creates one shared provider and builds its Gson on first use, serializing long values as
 * JSON strings.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

public class GsonProvider {
  public static GsonProvider instance;
  public final GsonBuilder gsonBuilder;
  public Gson gson;


  public GsonProvider() {
    gsonBuilder = new GsonBuilder();
  }

  public synchronized static GsonProvider getInstance() {
    if (instance == null) {
      instance = new GsonProvider();
    }
    return instance;
  }

  /**
   * The Gson is cached, so builder settings applied after the first call have no effect.
   */
  public final Gson getGson() {
    if (gson == null) {
      gson = gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    }
    return gson;
  }

}
