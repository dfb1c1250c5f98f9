/*
 * Hands out one shared Gson instance, created when the nested holder class is first loaded,
 * through getGson or direct access to the field.
 */
package com.meituan.android.recce.utils;

import com.google.gson.Gson;

/**
 * Gson辅助类
 *
 */
public class GsonProvider {
    /**
     * 获取全局唯一的Gson，在需要的地方请务必使用该方法
     *
     * @return Gson
     */
    public static Gson getGson() {
        return GsonHolder.gson;
    }

    public static class GsonHolder {
        public static final Gson gson = new Gson();
    }
}
