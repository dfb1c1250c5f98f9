/*
 * Each instance starts with its own empty JSON object for extra info, and Key lists the string
 * keys used for the report's sections.
 */
package com.sankuai.waimai.foundation.location;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * LocationDebug detail pull up pv 数据统计内容
 */
public class LocationSnifferReporter {
    public final JSONObject extraInfo;

    public LocationSnifferReporter() {
        extraInfo = new JSONObject();

    }


    /**
     * SOURCE retention drops the annotation from class files, while its string constants stay
     * usable in code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String LOCATION = "location"; //当前定位
        String CHECK_ADDRESS = "check_address"; //本地address信息
        String BASE_INFO = "base_info"; //base信息
        String MT_CACHE = "mt_cache"; //美团缓存定位信息
        String CACHE = "cache"; //server curlocationCache
        String MT_SDK = "mt_sdk";
        String GD_SDK = "gd_sdk";

    }

    public interface ErrorContent {
    }
}
