package com.meituan.android.neohybrid.neo.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.util.NeoLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Neo 统一上报工具类
 */
public class NeoReportUtils {

    /**
     * Cat 相关常量
     */
    public static final class CONSTANTS {
    }


    /**
     * 输入内容的 cat 错误上报
     *
     * @param compat     NeoCompat
     * @param cmd        指令 {@link CONSTANTS}
     * @param tagValue 错误内容, 一般为报错栈
     */
    public static void reportMessage(final NeoCompat compat, final String cmd, @Nullable String tagValue) {
        Map<String, Object> tags = null;
        // Null or empty text sends no tag map at all. In debug builds the message gets a suffix,
        // e.g. "boom" becomes "boom.debug".
        if (tagValue != null && tagValue.length() > 0) {
            tags = new HashMap<>();
            tags.put("message", new StringBuilder().append(tagValue).append(HybridSDK.isDebug() ? ".debug" : "").toString());
        }
        reportInternal(compat, cmd, tags, true);
    }

    /**
     * 错误上报
     *
     * @param compat   NeoCompat
     * @param errorMsg 错误内容
     */
    public static void reportError(NeoCompat compat, String errorMsg) {
        reportMessage(compat, "neo_error", errorMsg);
    }

    /**
     * 通用 cat 上报
     *
     * @param compat     NeoCompat
     * @param commonMsg  内容
     */
    public static void reportCommon(NeoCompat compat, String commonMsg) {
        reportMessage(compat, "neo_common", commonMsg);
    }

    /**
     * cat 上报流程的统一收敛点
     *
     * @param compat     container 容器标识
     * @param cmd        指令
     * @param tagValue tag map
     * @param sendNeo    是否发送 c_pay_neo 事件
     */
    public static void reportInternal(final NeoCompat compat, final String cmd, @Nullable Map tagValue, boolean sendNeo) {
        // Cat is reported first; the analyse event and the log line follow with the same tags.
        NeoReport.report(compat, cmd, tagValue);
        // for backstage analyse
        if (sendNeo) {
            // The bid is built from cmd, e.g. "neo_error" gives "b_pay_neo_error_sc".
            NeoReport.reportAnalyseEvent(compat, "b_pay_" + cmd + "_sc", "c_pay_neo", tagValue);
        }

        // print log
        String container = "null";
        if (compat != null && compat.getNeoConfig() != null && !TextUtils.isEmpty(compat.getNeoConfig().scene)) {
            container = compat.getNeoConfig().scene;
        }
        // A missing tag map is printed as "null".
        String display = tagValue != null ? tagValue.toString() : "null";
        String printMsg = new StringBuilder("NeoReportUtils#neo_container=").append(container)
                .append(";command=").append(TextUtils.isEmpty(cmd) ? "null" : cmd)
                .append(";tags=").append(display).toString();
        NeoLogUtils.printLog(printMsg);
    }

}
