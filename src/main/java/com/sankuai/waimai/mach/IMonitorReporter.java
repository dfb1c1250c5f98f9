package com.sankuai.waimai.mach;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.model.data.MachRenderRecord;

import java.util.Map;

/**
 * Receives render metrics, error codes and log lines from the render pipeline.
 */
public interface IMonitorReporter {
    /**
     * 自定义CatReport
     *
     * @param catTimeSum   各步骤的统计数据
     * @param extensionMap 扩展信息
     */
    void onCatCustomReport(Map<String, Number> catTimeSum, Map<String, String> extensionMap);

    /**
     * 业务定义错误码
     *
     * @param catCode 错误码
     * @param message log 补充信息
     * @param tag     任意值
     */
    void onCatReport(int catCode, @NonNull String message, int tag);

    /**
     * 记录下关键操作行为的逻辑
     *
     * @param catCode   错误码
     * @param message   描述
     * @param fileLevel Info
     */
    void onLoganReport(int catCode, String message, String fileLevel);

    /**
     * 记录渲染每个步骤上的埋点
     *
     * @param key    步骤
     * @param record 渲染的render信息
     */
    void onMetricsMarkStep(String key, MachRenderRecord record);

    /**
     * 上报埋点
     *
     * @param render 渲染的render信息
     */
    void onMetricsReport(MachRenderRecord render);

    /**
     * The smell and normal variants take the same arguments; only the method called tells the two
     * kinds of report apart.
     */
    void onSnifferSmell(String type, String pageName, String detail, Map<String, Object> customize);

    void onSnifferNormal(String type, String pageName, String detail, Map<String, Object> customize);
}
