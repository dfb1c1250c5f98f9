/*
 * Lets script code send one custom performance metric. reportCustomMetrics reads the key, value
 * and optional tags from a map, builds a Log with the tag set to the key, and hands it to Babel;
 * any exception is caught here.
 */
package com.sankuai.waimai.machpro.module.builtin;

import com.veltefen.reader.o;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Map;

@SupportJSThread
public class MPPerfModule extends MPModule {

    public MPPerfModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "reportCustomMetrics")
    public void reportCustomMetrics(MachMap map) {
        if (map == null) return;
        try {
            // A missing key becomes the text "null" through String.valueOf, not an empty string.
            String key = String.valueOf(map.get("key"));
            // The value is parsed as a float and truncated to a long, so 3.7 is sent as 3.
            long value = (long) MPUtil.parseFloat(map.get("value"));
            Map tags = null;
            Object tagObj = map.get("tags");
            // Tags, when present, must be a MachMap; any other type throws ClassCastException,
            // which the catch below absorbs.
            if (tagObj != null) {
                tags = ((MachMap) tagObj).getJavaMap();
            }

            // 上报
            Log log = (new Log.Builder(""))
                    .tag(key)
                    .generalChannelStatus(true)
                    .optional(tags)
                    .value(value)
                    .build();
            Babel.a(log);
        } catch (Exception e) {
            // Every failure stops here, so the script-side call never sees an exception.
            o.D(e, new StringBuilder("PerfModule error:"));
        }
    }
}
