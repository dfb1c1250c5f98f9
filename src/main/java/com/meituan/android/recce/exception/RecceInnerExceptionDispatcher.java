/*
 * Reports an internal exception three ways: a statistic with the error name and a truncated
 * message, an error record with the full message and stringified extras, and a UI-thread call to
 * the business context's exception handler. The handler is read from the context once at
 * construction, so a handler set on the context afterwards is not used. The two-argument overload
 * passes no statistics.
 */
package com.meituan.android.recce.exception;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.reporter.ReportErrorInfo;
import com.meituan.android.recce.utils.UiThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class RecceInnerExceptionDispatcher {

    private RecceExceptionHandler exceptionHandler;
    private RecceContextCompat businessContext;

    public RecceInnerExceptionDispatcher(RecceContextCompat businessContext) {
        this.exceptionHandler = businessContext.exceptionHandler;
        this.businessContext = businessContext;
    }

    /**
     * Builds the message, one tab-indented line per stack frame, then recurses into the cause
     * chain; null input yields an empty string.
     */
    private String getInfoFromThrowable(Throwable e) {
        if (e == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("message: ").append(e.getMessage()).append("\n");
        builder.append("StackTrace: \n");
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            builder.append("\t").append(stackTraceElement.toString()).append("\n");
        }
        if (e.getCause() != null) {
            builder.append("Cause: ").append(getInfoFromThrowable(e.getCause())).append("\n");
        }

        return builder.toString();
    }

    public void handleException(RecceException recceException, Throwable e, Map<String, Object> statisticMessage) {

        RecceContextCompat businessContext = this.businessContext;
        // 实例日志采样上图
        String errorName = recceException.errorName();
        String errorMsg = getInfoFromThrowable(e);
        HashMap<String, Object> params = new HashMap<>();
        params.put("error_name", errorName);
        if (errorMsg != null) {
            // Caps the message at 200 characters for the statistic, so a 350-character trace keeps
            // only its first 200, while the error record below still gets the full text.
            params.put("error_message", errorMsg.length() > 200 ? errorMsg.substring(0, 200) : errorMsg);
        }
        if (statisticMessage != null && statisticMessage.size() > 0) {
            // Caller entries are added after the defaults, so a caller key such as error_name
            // replaces the default value.
            params.putAll(statisticMessage);
        }
        RecceReportUtil.reportStatistic(businessContext, "recce_platform_error", params);
        // error report
        ReportErrorInfo reportErrorInfo = new ReportErrorInfo(1, 1, 2, "com.sankuai.wasai.platform", "1.26.0.7", errorName, errorMsg);
        HashMap<String, String> extrasMap = new HashMap<>();
        if (statisticMessage != null) {
            for (Map.Entry<String, Object> entry : statisticMessage.entrySet()) {
                // Values are converted with String.valueOf because the extras map holds strings; a
                // null value becomes the text "null".
                extrasMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        RecceReportUtil.reportErrorJson(businessContext, reportErrorInfo, extrasMap);
        // 透出异常
        UiThreadUtil.runOnUiThread(() -> {
            if (exceptionHandler != null) {
                exceptionHandler.handleException(recceException.code(), recceException.errorName(), e);
            } else {
                Logan.w("RecceInnerExceptionDispatcher: handleException exceptionHandler is null", 3, new String[]{"Recce-Android"});
            }
        });
    }


    public void handleException(RecceException recceException, Throwable e) {
        handleException(recceException, e, null);
    }
}
