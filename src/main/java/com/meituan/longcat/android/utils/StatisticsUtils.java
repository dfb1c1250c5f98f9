/*
 * Reports click and view analytics events to the "smartassistant" statistics channel. Each
 * reporting method returns silently until the statistics SDK is initialized. It then turns the
 * page object into a page key with AppUtil and writes the event under that key.
 */
package com.meituan.longcat.android.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {

    /**
     * 上报点击事件
     *
     * @param pageObj       页面对象，使用{@link AppUtil#generatePageInfoKey(Object)}生成key
     * @param bId           b指标
     * @param optionalLabel 透传给writeModelClick的最后一个参数
     */
    public static void logClick(Object pageObj, String bId, String optionalLabel) {
        if(!Statistics.isInitialized()){
            return;
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(pageObj);
        Statistics.getChannel("smartassistant").writeModelClick(pageInfoKey, bId, null, optionalLabel);
    }


    /**
     *
     * @param pageObj 页面对象
     * @param bId b指标
     * @param params 自定义参数
     */
    public static void logClickWithParams(Object pageObj, String bId, Map params) {
        if(!Statistics.isInitialized()){
            return;
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(pageObj);
        Statistics.getChannel("smartassistant").writeModelClick(pageInfoKey, bId, params, "c_smartassistant_ji6005mt");
    }

    /**
     * Nests one pair under the "custom" key; for example ("a", "b") gives {custom={a=b}}, a shape
     * that suits logClickWithParams or logView.
     */
    public static Map<String, Object> buildCustomParams(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> customMapValue = new HashMap<>();
        customMapValue.put(key,value);
        params.put("custom", customMapValue);
        return params;
    }

    /**
     *
     * @param page 模块所在页面
     * @param checkinCode 模块ID
     * @param params 模块参数
     */
    public static void logView(Object page, String checkinCode,Map params) {
        if(!Statistics.isInitialized()){
            return;
        }
        String pageInfoKey = AppUtil.generatePageInfoKey(page);
        Statistics.getChannel("smartassistant").writeModelView(pageInfoKey, checkinCode,params, "c_smartassistant_ji6005mt");
    }
}
