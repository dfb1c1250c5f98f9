/*
 * Shares one Gson instance built with default settings across all callers.
 */
package com.sankuai.waimai.foundation.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    public static final Gson gson = new GsonBuilder().create();
}
