/*
 * Sends location SDK reports to two places: Babel log records built from a string option map, and
 * DataCollector monitor data with string tags and float values. The private overloads turn
 * parallel key and value arrays into maps and then call the public map overloads. Keys that have
 * no matching value get "" or 0.0f. Before a Babel record is built, its option map gets
 * processName and sdk entries added.
 */
package com.sankuai.meituan.location.core.report;

import com.sankuai.meituan.location.core.utils.ApplicationInfo;
import com.sankuai.meituan.mapfoundation.babel.BabelModel;
import com.sankuai.meituan.mapfoundation.babel.BabelService;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MonitorData;

import java.util.HashMap;
import java.util.Map;

public class MTLocationReport {

    private static final String TAG = "MTLocationReport:";

    private static final String KITEFLY_TOKEN = "YOUR_BABEL_TOKEN";
    private static final int MONITOR_APP_ID = 439;
    public static final String Category = "maplocatesdksnapshot";

    private static void reportToBabelRT(String log, String reportChannel,
                                        String[] options, String[] params) {
        // With null options nothing is sent at all, unlike reportToRaptor, which still sends empty
        // maps.
        if (options == null) {
            return;
        }
        Map<String, String> msg = new HashMap<String, String>();
        // 检查参数是否完备
        for (int i = 0; i < options.length; i++) {
            if (params == null) {
                msg.put(options[i], "");
            } else {
                if (i < params.length) {
                    msg.put(options[i], params[i]);
                } else {
                    msg.put(options[i], "");
                }
            }
        }
        reportToBabelRT(log, reportChannel, msg);
    }

    private static void reportToRaptor(String[] stringOptions, String[] stringParams,
                                       String[] floatOptions, float[] floatParams) {
        // Missing string values become "", the same rule as the Babel overload.
        HashMap<String, String> tags = new HashMap<String, String>();
        if (stringOptions != null) {
            // 检查参数是否完备
            for (int i = 0; i < stringOptions.length; i++) {
                if (stringParams == null) {
                    tags.put(stringOptions[i], "");
                } else {
                    if (i < stringParams.length) {
                        tags.put(stringOptions[i], stringParams[i]);
                    } else {
                        tags.put(stringOptions[i], "");
                    }
                }
            }
        }
        HashMap<String, Float> values = new HashMap<String, Float>();
        // Missing float values become 0.0f. For example, floatOptions {"x","y"} with floatParams
        // {2f} gives {x=2.0, y=0.0}.
        if (floatOptions != null) {
            for (int i = 0; i < floatOptions.length; i++) {
                if (floatParams == null) {
                    values.put(floatOptions[i], 0.0f);
                } else {
                    if (i < floatParams.length) {
                        values.put(floatOptions[i], floatParams[i]);
                    } else {
                        values.put(floatOptions[i], 0.0f);
                    }
                }
            }
        }
        // Sent even when both maps are empty.
        reportToRaptor(tags, values);
    }

    public static void reportToBabelRT(String log, String reportChannel,
                                       Map<String, String> options) {
        // options 中补充 process 和 sdk 的信息
        if (options != null) {
            // Writes into the caller's map, overwriting any processName or sdk key it already
            // held. With null options the record is sent without these fields.
            options.put("processName", ApplicationInfo.getProcessName());
            options.put("sdk", "cxx");
        }

        BabelModel.Builder builder = new BabelModel.Builder();
        // The same log text serves as both the log and the tag.
        builder.setLog(log) // 日志文案
                .setTag(log) // 日志文案
                .setReportChannel(reportChannel) // 日志类型，用于数据解析
                .setHitLv4Node(true) // 第4阶日志聚类开关
                .setOption(options) // 存储相关上报字段
                .setToken(KITEFLY_TOKEN); // 上报使用的token

        BabelService.report(builder.build());
    }

    public static void reportToRaptor(Map<String, String> stringTags, Map<String, Float> valueTags) {
        // Every monitor record goes under the one fixed MONITOR_APP_ID.
        DataCollector.sendMonitor(MONITOR_APP_ID, new MonitorData(stringTags,
                valueTags));
    }
}
