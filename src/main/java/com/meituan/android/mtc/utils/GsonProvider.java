/*
 * Exposes three public fields: an instance slot, a GsonBuilder created per object, and a Gson
 * reference.
 */
package com.meituan.android.mtc.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

  public static GsonProvider instance;
  public final GsonBuilder gsonBuilder = new GsonBuilder();
  public Gson gson;

}
