package com.meituan.longcat.android.common.monitor;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.longcat.android.call.CallError;

import java.util.HashMap;
import java.util.Map;

/**
 * Babel 监控数据上报工具类
 */
public class BabelReporter {
    
    /**
     * 上报数值型监控点
     * 
     * @param tag   监控点唯一标识
     * @param value 数值
     * @param tags  扩展标签，可为 null
     */
    public static void reportValue(String tag, float value, Map<String, Object> tags) {
        // Every SDK exception is swallowed, so reporting can never throw into the caller.
        try {
            Log log = new Log.Builder("")
                    .tag(tag)
                    .value(value)
                    .optional(tags)
                    .generalChannelStatus(true)
                    .build();
            // tags may be null. It is passed to optional() unchanged.
            Babel.c(log);
        } catch (Exception e) {
            // 静默处理：监控 SDK 异常不应影响业务
        }
    }
    
    /**
     * 上报数值型监控点（long 类型）
     * 
     * @param tag   监控点唯一标识
     * @param value 数值（long）
     * @param tags  扩展标签，可为 null
     */
    public static void reportLongValue(String tag, long value, Map<String, Object> tags) {
        try {
            Log log = new Log.Builder("")
                    .tag(tag)
                    .value(value)
                    .optional(tags)
                    .generalChannelStatus(true)
                    .build();
            Babel.c(log);
        } catch (Exception e) {
            // 静默处理
        }
    }
    
    // ==================== 业务定义的上报点 ====================
    
    /**
     * 上报建连失败统计
     * 
     * @param error    失败原因（CallError 枚举）
     * @param mode     模式
     * @param duration 上报数值
     */
    public static void reportConnectFail(CallError error, boolean mode, long duration) {
        // error must be non-null. Its fields are read outside the try block, so a null throws
        // NullPointerException to the caller.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("code", error.code);
        ext.put("reason", error.name());
        // The boolean is sent as 1 or 0 rather than true or false.
        ext.put("mode", mode ? 1 : 0);
        // The duration is the reported value, and the error details go into the tags.
        reportLongValue("longcat.multi.interaction.connect.fail", duration, ext);
    }
    
    /**
     * 上报本方打断
     * 
     * @param deviceModel         设备型号
     * @param osVersion           系统版本
     * @param audioRoute          音频路径
     * @param localVolume         本地音量
     * @param callDurationSeconds 通话时长（秒）
     * @param interruptCount      打断次数
     * @param manualInterrupt     是否手动打断
     */
    public static void reportSelfInterrupt(String deviceModel, String osVersion, String audioRoute, int localVolume,
            long callDurationSeconds, int interruptCount, boolean manualInterrupt) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("deviceModel", deviceModel);
        ext.put("osVersion", osVersion);
        ext.put("audioRoute", audioRoute);
        ext.put("localVolume", localVolume);
        ext.put("callDurationSeconds", callDurationSeconds);
        ext.put("interruptCount", interruptCount);
        ext.put("manualInterrupt", manualInterrupt);
        // The value is always 1, so each call counts one interrupt event. The call details travel
        // only in the tags.
        reportLongValue("longcat.multi.interaction.self.interrupt", 1L, ext);
    }
}
