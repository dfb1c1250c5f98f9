package com.veltefen.reader;

import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import com.huawei.hms.support.log.HMSLog;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.statistics.ipc.DataRequest;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.BaseMapApi;
import com.meituan.msi.log.ApiLog;
import com.meituan.passport.exception.ApiException;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.sankuai.meituan.kernel.net.okhttp3.NetExceptionCodeUtil$1;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.Table;
import com.vivo.push.util.t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stateless static helpers that fold one small step into a call: appending an exception message or
 * formatted text to a caller's StringBuilder and handing it to one of the imported loggers,
 * filling a map, list or table, or simple arithmetic. Several mutate an argument and also return
 * something unrelated to that mutation, so callers rely on both effects.
 */
public final class ReaderUtils {

    /**
     * A null message is appended as the text "null", and the caller's builder keeps the appended
     * text after the call; the other getMessage-based log helpers below behave the same way.
     */
    public static void logApiError(Exception e, StringBuilder sb) {
        ApiLog.e(sb.append(e.getMessage()).toString());
    }

    /**
     * The builder text and tag are passed on to t.a.
     */
    public static void logPushError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        t.a(tag, sb.toString());
    }

    public static void logMpError(Exception e, StringBuilder sb) {
        MPLog.error(sb.append(e.getMessage()).toString());
    }

    /**
     * Converts f in the TypedValue unit i to pixels with the view's display metrics; for example
     * 10 dp at density 2.0 gives 20.0.
     */
    public static float applyDimension(View view, int i, float f) {
        return TypedValue.applyDimension(i, f, view.getContext().getResources().getDisplayMetrics());
    }

    /**
     * c is only null-checked, throwing NullPointerException before the list changes; the result is
     * total + b, e.g. 5 and 3 give 8.
     */
    public static int addAndSum(Object c, ArrayList arrayList, Object item, int total, int b) {
        Objects.requireNonNull(c);
        arrayList.add(item);
        return total + b;
    }

    public static DataRequest.Builder requestBuilder(String method) {
        return new DataRequest.Builder().method(method);
    }

    public static AnalyseUtils.MapBuilder newMapBuilder(String key, String val) {
        AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
        mapBuilder.add(key, val);
        return mapBuilder;
    }

    public static AnalyseUtils.MapBuilder newPairMapBuilder(String key1, String val1, String key2, String val2) {
        AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
        mapBuilder.add(key1, val1);
        mapBuilder.add(key2, val2);
        return mapBuilder;
    }

    /**
     * oldCol is stored under name, while the new Column is returned without being added to the
     * table.
     */
    public static Column addColumn(Table table, String name, Column oldCol, String newName, int type) {
        table.putColumn(name, oldCol);
        return new Column(newName, type);
    }

    /**
     * SparseArray.get returns null when no entry exists for the view id.
     */
    public static Object getMapValue(MsiContext msiContext, BaseMapApi baseMapApi, SparseArray sparseArray) {
        return sparseArray.get(baseMapApi.getViewId(msiContext.getUIArgs()));
    }

    /**
     * val is boxed to Integer; the returned class name is unrelated to the map write.
     */
    public static String putAndGetClassName(int val, NetExceptionCodeUtil$1 map, String key, Class clazz) {
        map.put(key, val);
        return clazz.getName();
    }

    /**
     * Uses toString, so the text includes the exception class name, unlike the getMessage helpers.
     */
    public static String exceptionToString(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        return sb.toString();
    }

    public static String concatBool(String prefix, boolean val) {
        return prefix + val;
    }

    /**
     * val is the new map's initial capacity, not a stored value; a negative val makes the HashMap
     * constructor throw IllegalArgumentException.
     */
    public static HashMap putAndNewMap(Map map, String key, HashMap prevMap, int val) {
        map.put(key, prevMap);
        return new HashMap(val);
    }

    /**
     * Iterating the returned list still needs a synchronized block on it.
     */
    public static List newSyncList() {
        return Collections.synchronizedList(new ArrayList());
    }

    public static void putCodeAndMessage(int code, HashMap whiteListCache, String codeKey, ApiException e, String msgKey) {
        whiteListCache.put(codeKey, code);
        whiteListCache.put(msgKey, e.getMessage());
    }

    /**
     * Stores the elapsed difference as a Long, e.g. now 1500 and lastTime 1000 store 500.
     */
    public static void putDifference(long now, long lastTime, HashMap whiteListCache, String key) {
        whiteListCache.put(key, Long.valueOf(now - lastTime));
    }

    public static void putConverted(Context context, float val, MachMap machMap, String key) {
        machMap.put(key, MPUtil.convertDimension(context, val));
    }

    /**
     * The runtime class name is used, so a subclass of BaseLocationStrategy reports under its own
     * name.
     */
    public static void logStrategyError(BaseLocationStrategy baseLocationStrategy, Throwable th) {
        ExceptionReporter2.report(baseLocationStrategy.getClass().getName(), th);
    }


    public static void logLocateError(Exception e, StringBuilder sb) {
        LogUtils.log(sb.append(e.getMessage()).toString());
    }

    public static void logWithLevel(Exception e, StringBuilder sb, int i) {
        LocateLogger.log(sb.append(e.getMessage()).toString(), i);
    }

    public static void logDebugError(Exception e, StringBuilder sb, String tag) {
        DebugLogger.e(tag, sb.append(e.getMessage()).toString());
    }

    public static void logHmsInfo(String suffix, int val, String tag) {
        HMSLog.i(tag, suffix + val);
    }

    /**
     * The Base64 text of k.F's output for token stays in sb and is also copied to sbResult.
     */
    public static void appendBase64(String token, int flag, StringBuilder sb, StringBuffer sbResult) {
        sb.append(Base64.encodeToString(com.tencent.open.utils.k.F(token), flag));
        sbResult.append(sb.toString());
    }

    public static void appendFormatted(String format, Object[] args, StringBuilder sb, int level) {
        sb.append(String.format(format, args));
        LogUtil.printLog(level, sb.toString());
    }

    /**
     * Appends without separators: 7, 'x' and "px" produce "7xpx".
     */
    public static void appendMixed(StringBuilder sb, int i, char c, String suffix) {
        sb.append(i);
        sb.append(c);
        sb.append(suffix);
    }

    public static void logTracked(StringBuilder sb, String suffix, String tag) {
        sb.append(suffix);
        LogTracker.logWarn(tag, sb.toString());
    }

    public static void addFourItems(ArrayList strings, String s1, String s2, String s3, String s4) {
        strings.add(s1);
        strings.add(s2);
        strings.add(s3);
        strings.add(s4);
    }

    /**
     * For example a 2, b 3, c 10 and divisor 2 give (10 - 6) / 2 = 2.0; a zero divisor yields
     * infinity or NaN instead of throwing.
     */
    public static double computeQuotient(double a, double b, double c, double divisor) {
        return (c - (a * b)) / divisor;
    }

    /**
     * For example a 2, b 3, c 4 and d 30 give 30 - 24 = 6.0.
     */
    public static double computeResidual(double a, double b, double c, double d) {
        return d - (a * b * c);
    }

    /**
     * Appends the formatted message to the caller's builder and prints it through the map SDK log
     * at the given log type.
     */
    public static void formatAndLog(String format, Object[] args, StringBuilder sb, int logType) {
        // String.format uses the default locale, so decimal separators in the logged text follow
        // the device setting; mismatched args throw IllegalFormatException.
        LogUtil.printLog(logType, sb.append(String.format(format, args)).toString());
    }
}
