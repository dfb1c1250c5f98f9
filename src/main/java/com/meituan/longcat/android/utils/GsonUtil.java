/*
 * Exposes one shared Gson built with default GsonBuilder settings.
 */
package com.meituan.longcat.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson单例类
 *
 */
public class GsonUtil {

    public static Gson gson = new GsonBuilder().create();

}
