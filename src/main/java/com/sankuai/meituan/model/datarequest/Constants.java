/*
 * Holds one shared Gson built with default settings and no adapters.
 */
package com.sankuai.meituan.model.datarequest;

import com.google.gson.Gson;

public class Constants {
    /**
     * 用于反序列化
     */
    public static final Gson gson = new Gson();
}
