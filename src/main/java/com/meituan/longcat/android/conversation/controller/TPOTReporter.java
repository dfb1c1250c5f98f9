/*
 * Measures the time per token for two phases, streaming and on-screen printing. Each phase is
 * reported to BabelReporter with app version, model name, token range and env tags, and is also
 * logged. The four public timestamps start at -1. Callers set both start times and streamDoneTime,
 * while reportPrinterTPOT stamps printerDoneTime itself; reset puts all four back to -1.
 */
package com.meituan.longcat.android.conversation.controller;

import android.content.Context;

import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.utils.EnvUtils;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.HashMap;
import java.util.Objects;

/**
 * TPOT 性能统计采集和上报器
 */

public class TPOTReporter {

    public final Context context;

    public long streamStartTime = -1;

    public long streamDoneTime = -1;
    public long printerStartTime = -1;
    public long printerDoneTime = -1;


    public TPOTReporter(Context context) {
        this.context = context;
    }

    /**
     * 上报打字机 TPOT 数据
     */
    public final void reportPrinterTPOT(int lastStreamMessageToken, String TokenRange, String modelName, String appVersion) {
        
        printerDoneTime = System.currentTimeMillis();
        
        HashMap<String, Object> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("type", modelName);

        long diff = printerDoneTime - printerStartTime;

        map.put("tokenRange", TokenRange);
        // Only checks that the EnvUtils singleton exists, throwing NullPointerException if it does
        // not; the env tag is the literal release either way.
        Objects.requireNonNull(EnvUtils.getInstance());
        map.put("env", "release");

        // The reported value is whole milliseconds per token: a start of 1000, a done time of 4050
        // and 100 tokens give 3050 / 100 = 30. A token count of 0 throws ArithmeticException.
        BabelReporter.reportValue("longcat.app.printer.tpot", diff / lastStreamMessageToken, map);

        StringBuilder sb = new StringBuilder();
        sb.append("TPOTReporter | reportPrinterTPOT | printerStartTime = ").append(printerStartTime);
        sb.append(" | printerDoneTime = ").append(printerDoneTime);
        sb.append(" | Token = ").append(lastStreamMessageToken);
        sb.append(" | diff = ").append(diff);
        sb.append(" | Range = ").append(TokenRange);
        sb.append(" | PrinterTPOT = ").append(diff / lastStreamMessageToken);

        LogUtil.logWithTag("TPOTReporter", sb.toString());
        
    }
    
    /**
     * 上报流式 TPOT 数据
     * @param lastStreamMessageToken 最终上报Token
     */
    public final void reportStreamTPOT(int lastStreamMessageToken, String TokenRange, String modelName, String appVersion) {

        // Unlike the printer report, this one reads no clock, so the caller must already have set
        // both stream timestamps.
        long diff = streamDoneTime - streamStartTime;

        HashMap<String, Object> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("type", modelName);
        
        map.put("tokenRange", TokenRange);
        
        Objects.requireNonNull(EnvUtils.getInstance());
        map.put("env", "release");
        
        BabelReporter.reportValue("longcat.app.tpot", diff / lastStreamMessageToken, map);
        
        StringBuilder sb = new StringBuilder();
        sb.append("TPOTReporter | reportStreamTPOT | streamStartTime = ").append(streamStartTime);
        sb.append(" | streamDoneTime = ").append(streamDoneTime);
        sb.append(" | Token = ").append(lastStreamMessageToken);
        sb.append(" | diff = ").append(diff);
        sb.append(" | Range = ").append(TokenRange);
        sb.append(" | StreamTPOT = ").append(diff / lastStreamMessageToken);

        LogUtil.logWithTag("TPOTReporter", sb.toString());
    }

    
    /**
     * 重置计时器
     */
    public final void reset() {
        // Back to -1 so timings from one message do not carry into the next report.
        streamStartTime = -1;
        streamDoneTime = -1;
        printerStartTime = -1;
        printerDoneTime = -1;
    }

    
    /**
     * 消息类型提供者接口
     * 用于获取消息列表的最后一条消息类型
     */
    public interface MessageTypeProvider {
        /**
         * 获取最后一条消息的类型
         * @return 消息类型字符串
         */
        String getLastMsgType() throws Exception;
    }
}
