/*
 * Holds the web container preload settings as static fields and refreshes them from a Horn config
 * callback. Each accepted payload is parsed from its global_prepare_config object into switches,
 * timing, delays and a domain whitelist. When both the global switch and the after-start switch
 * end up on, it asks the prepare service to start the first preload and marks started. The prepare
 * service is the first implementation that the service loader returns.
 */
package com.sankuai.eh.component.service.prepare;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.spi.IEHContainerPrepare;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EH预加载控制类
 */
public class EHContainerPrepareManager {

    private static final String TAG = "EHContainerPrepare";

    /**
     * Default trigger timing, used again whenever a payload omits prepare_timing.
     */
    public static final String AFTER_EH_SHOW_TIMING = "after_ehshow";

    public static boolean initialized = false;

    /**
     * Set to true once a first preload has been requested from the callback; nothing here clears
     * it.
     */
    public static boolean started;

    //Horn配置全局开关，总开关
    public static boolean enablePrepare;
    //app启动后进行第一次预加载的开关
    public static boolean enablePrepareAfterAppStart;
    //DNS预解析开关
    public static boolean enableDnsPrefetch = false;
    //预加载接口触发时机
    public static String prepareTiming = AFTER_EH_SHOW_TIMING;
    //app启动后进行第一次预加载的延时
    public static long delayAfterAppStart;
    //EHShow了再进行预加载的延时
    public static long delayAfterEhshow;
    //预加载实例消费了进行下一次预加载的延时
    public static long delayAfterConsumed;
    //生效的域名
    public static HashSet<String> consumerDomainWhitelist = new HashSet<>();
    //页面loading时停止预加载的开关
    public static boolean shouldStopPrepareWhenPageLoading = false;

    //最近一次收到配置的时间
    public static long lastConfigTime;

    //实际预加载的底层实现
    public static IEHContainerPrepare prepareService = ServiceLoader.
            getServiceInstances(IEHContainerPrepare.class, null, null).
            iterator().
            next();

    /**
     * Horn calls onChanged with a flag and the raw JSON text; only a true flag with a non-empty
     * text changes any state.
     */
    public static final HornCallback hornCallback = new HornCallback() {
        @Override
        public final void onChanged(boolean b, String s) {
            EHTrace.d(TAG, s);
            // Null or empty payloads are ignored, so all settings stay as they were.
            if (!TextUtils.isEmpty(s)) {
                if(b) {
                    boolean debug = EHData.debug;
                    // The timestamp is taken before parsing, so a malformed payload still counts
                    // as a received config.
                    lastConfigTime = System.currentTimeMillis();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // If this object is missing, no field changes, but the first-preload check
                        // below still runs with the old values.
                        JSONObject mGlobalPrepareConfig = jsonObject.optJSONObject("global_prepare_config");
                        if (mGlobalPrepareConfig != null) {
                            // Each key falls back to a default when absent, so a partial config
                            // resets the settings it omits; for example, a missing
                            // delay_after_app_start becomes 8000 rather than keeping its old
                            // value.
                            enablePrepare = mGlobalPrepareConfig.optBoolean("enable_prepare", false);
                            enablePrepareAfterAppStart = mGlobalPrepareConfig.optBoolean("enable_prepare_after_app_start", false);
                            enableDnsPrefetch = mGlobalPrepareConfig.optBoolean("enable_dns_prefetch", false);

                            prepareTiming = mGlobalPrepareConfig.optString("prepare_timing", AFTER_EH_SHOW_TIMING);
                            delayAfterAppStart = mGlobalPrepareConfig.optLong("delay_after_app_start", 8000);
                            delayAfterEhshow = mGlobalPrepareConfig.optLong("delay_after_ehshow", 2000);
                            delayAfterConsumed = mGlobalPrepareConfig.optLong("delay_after_consumed", 2000);
                            shouldStopPrepareWhenPageLoading = mGlobalPrepareConfig.optBoolean("should_stop_prepare_when_page_loading", false);

                            // The set is cleared first so the whitelist is replaced, not merged.
                            // An absent array leaves it empty, and repeated domains collapse into
                            // one entry.
                            consumerDomainWhitelist.clear();
                            JSONArray jsonArray = mGlobalPrepareConfig.optJSONArray("consumer_domain_whitelist");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    consumerDomainWhitelist.add(jsonArray.optString(i, ""));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error keeps whatever fields were already assigned and still
                        // falls through to the check below.
                        e.printStackTrace();
                    }
                    // This runs on every accepted update with both switches on, not only the
                    // first, so startFirstPrepare can be called more than once.
                    if (enablePrepare && enablePrepareAfterAppStart) {
                        prepareService.startFirstPrepare();
                        started = true;
                    }
                }
            }
        }
    };



}
