/*
 * Sends passport error events to three sinks: a Babel metric, a Skyeye error event and a tagged
 * Logan log line. initSniffer sets up Sniffer once, with empty primary and secondary tags and a
 * user id read from UserCenter on each request, and the static initialized flag blocks repeat
 * setups. report is what the monitor classes below call: it packs module, category, describe and
 * extra into one tag map, after adding a recommend-login flag to extra so that all three sinks see
 * it.
 */
package com.meituan.passport.exception.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.SnifferConfig;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.standard.utils.BabelUtil;
import com.meituan.passport.utils.LoganManager;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter {

    /**
     * Set only after a successful Sniffer.init, so later calls to initSniffer do nothing.
     */
    public static boolean initialized;

    public static void initSniffer(Context context) {
        // A null context skips setup and leaves the flag false, so a later call with a context can
        // still initialize.
        if (!initialized && context != null) {
            Sniffer.init(context, new SnifferConfig() {

                @Override
                public final String getPrimaryTag() {
                    return "";
                }

                @Override
                public final String getSecondaryTag() {
                    return "";
                }

                @NonNull
                @Override
                public final String getUserId() {
                    // The user id is read from UserCenter each time Sniffer asks for it, not
                    // captured once at init.
                    return String.valueOf(UserCenter.getInstance(context).getUserId());
                }

            });
            initialized = true;
        }
    }

    /**
     * 上报接口
     *
     * @param module    子模块名
     * @param category  事件类型
     * @param describe  描述
     * @param extraInfo 附加信息
     */
    public static void report(String module, String category, String describe, Map extraInfo) {
        HashMap<String, Object> stableTags = new HashMap<>();
        stableTags.put("module", module);
        stableTags.put("category", category);
        stableTags.put("describe", describe);
        // The flag is written into the caller's own map, so the Skyeye event and the log line
        // carry it too; a null map gets no flag.
        if (RecommendHelper.getInstance().isRecommendMode() && extraInfo != null) {
            extraInfo.put("is_recommend_login", 1);
        }
        // A null extraInfo is stored as a null "extra" value rather than being left out.
        stableTags.put("extra", extraInfo);
        HashMap<String, Object> unstableTags = new HashMap<>(0);
        BabelUtil.reportMetric("biz_passport_exception_info", stableTags, 1.0, unstableTags, true);

        SkyeyeCenter.reportError2("biz_passport", module, category, describe, extraInfo);
        // The log text shows "null" when there is no extra map, so this line does not throw on
        // null.
        LoganManager.logTagged("SkyeyeCenter.reportError", "module = " + module + "," + "type = " + category,
                "extra = " + (extraInfo != null ? extraInfo.toString() : "null"));
    }
}
