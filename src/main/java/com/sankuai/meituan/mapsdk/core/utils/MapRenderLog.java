/*
 * Receives native render alarms, decides which ones to act on, and hands each chosen one to the
 * report executor as a RenderLogTask. The task runs off the calling thread: it pulls a map key out
 * of the message, formats a single log line, writes warnings and tile infos to the local log, and
 * reports errors or matched records through ReportManager or MapReport status calls.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mtmap.rendersdk.LogRecord;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.util.HashMap;
import java.util.Locale;

/**
 * Native侧日志收集与上报
 */
public class MapRenderLog extends LogRecord {
  @Override
  public final void onRecord(int i, int i2, long l, String s) {
  }

  @Override
  public final void onAlarmRecord(int severity, int event, long eventCode, String codeString, String message) {
    // Stays false when no debug info is configured, leaving only the fixed tile, warning and error
    // rules.
    boolean match = false;
    MapConfig.MapDebugInfo mapDebugInfo = MapConfig.getMapDebugInfo();
    if (mapDebugInfo != null) {
      int code = mapDebugInfo.getRenderUploadLevel();
      // The upload level packs one decimal digit per severity: thousands for error, hundreds for
      // warning, tens for info, units for debug; only a digit of exactly 1 enables that severity,
      // so 1010 enables error and info while 2000 enables none.
      int errorCode = code / 1000;
      code = code % 1000;
      int warningCode = code / 100;
      code = code % 100;
      int infoCode = code / 10;
      int debugCode = code % 10;

      match = (errorCode == 1 && severity == LogRecord.EventSeverity.Error.ordinal())
              || (warningCode == 1 && severity == LogRecord.EventSeverity.Warning.ordinal())
              || (infoCode == 1 && severity == LogRecord.EventSeverity.Info.ordinal())
              || (debugCode == 1 && severity == LogRecord.EventSeverity.Debug.ordinal());
    }
    boolean isTileInfoOrError = event == LogRecord.Event.Tile.ordinal() && (severity == LogRecord.EventSeverity.Info.ordinal()
            || severity == LogRecord.EventSeverity.Error.ordinal()); // tile 日志 & (info|error) 输出日志
    boolean isWarningOrError = severity == LogRecord.EventSeverity.Warning.ordinal() || severity == LogRecord.EventSeverity.Error.ordinal(); // warning 或 error
    // Every warning and error is forwarded, as are tile infos; other info and debug records go
    // only when their digit matched.
    if (isTileInfoOrError || isWarningOrError || match) {
      MapReport.getExecutor().execute(new RenderLogTask(severity, event, eventCode, codeString, message, match));
    }
  }

  public static class RenderLogTask implements Runnable {
    public final int severity;
    public final int event;
    public final long code;
    public final String message;
    public final boolean matched;
    public final String codeString;

    public RenderLogTask(int severity, int event, long code, String codeString, String message, boolean matched) {
      this.severity = severity;
      this.event = event;
      this.code = code;
      this.codeString = codeString;
      this.message = message;
      this.matched = matched;
    }

    @Override
    public final void run() {
      Context context = MTMapServiceCenter.context;

      //mapKey 搜集 默认是no_key
      String mapKey = "no_key";
      if (message != null) {
        String[] msgSplit = null;
        try {
          // The key is read from the text after the first marker, parsed as an encoded query
          // string; without the marker the default key stays.
          msgSplit = message.split("userURLParameters]:");
        } catch (Throwable t) {
          String msg = "throwable msg: " + t.getMessage() + "; render log split error content:" + message;
          LogUtil.logWarning(msg);
          // A failed split is logged and reported under the default key, and extraction is
          // skipped.
          ReportManager.reportMapEventSimple(5, MTMapServiceCenter.context, 3, "no_key", "findMapKey", 667, msg);
        }
        if (msgSplit != null && msgSplit.length >= 2) {
          String urlParams = msgSplit[1];
          Uri uri = new Uri.Builder().encodedQuery(urlParams).build();
          if (uri != null) {
            mapKey = uri.getQueryParameter("key");
            // A missing or empty key parameter also falls back to the default.
            if (TextUtils.isEmpty(mapKey)) {
              mapKey = "no_key";
            }
          }
        }
      }

      // severity and event index their enums' values, so they must be valid ordinals or this
      // throws on the executor thread.
      String logContent = String.format(
              Locale.getDefault(),
              "severity:%s,event:%s,code:%s,codeString:%s,message:%s,renderVer:%s,mtdMapVer:%s,mapKey:%s",
              LogRecord.EventSeverity.values()[this.severity].name(),
              LogRecord.Event.values()[this.event],
              this.code,
              this.codeString,
              this.message,
              "1.1235.506",
              "5.1235.403",
              mapKey
      );

      if (this.severity == LogRecord.EventSeverity.Warning.ordinal()) {
        LogUtil.logWarning(logContent);
      }
      if (this.severity == LogRecord.EventSeverity.Info.ordinal() && this.event == LogRecord.Event.Tile.ordinal()) {
        LogUtil.logInfo(logContent);
      }
      // Errors take exactly one of these reporting paths, chosen by event and code; the matched
      // flag is not consulted for them.
      if (this.severity == LogRecord.EventSeverity.Error.ordinal()) {
        if (this.event == LogRecord.Event.General.ordinal() && this.code == 1500002) {
          ReportManager.reportMapEvent(6, context, 3, mapKey, "onAlarmRecord", 3003L, logContent, "MTMapAndroidMapsExceptionStatus", 1.0F);
        } else if (this.event == LogRecord.Event.Style.ordinal() && this.code == 1600001) {
          ReportManager.reportMapEvent(6, context, 3, mapKey, "onAlarmRecord", 2002L, logContent, "MTMapAndroidOverlayExceptionStatus", 1.0F);
        } else if (this.code == 1700001) {
          //上报渲染失败状态
          ReportManager.reportMapEvent(6, context, 3, mapKey, "onAlarmRecord", this.code, logContent, "MTMapRenderFailureStatus", 1.0F);
        } else if (this.code == 1800001) {
          //上报 Network 状态
          if (!ReportManager.isReportedRecently(1800001, mapKey)) {
            // Network failures are reported as a status only when the same code and key were not
            // reported recently.
            int appId = MapsInitializer.appId;
            HashMap map = new HashMap();
            map.put("mapKey", mapKey);
            map.put("mapVender", String.valueOf(3));
            map.put("appID", String.valueOf(appId));
            map.put("status", String.valueOf(1003));
            HashMap<String, Float> statusMap = new HashMap<>();
            statusMap.put("MTMapAndroidNetworkExceptionStatus", 1.0F);
            MapReport.reportStatus(map, statusMap);
          }
        } else {
          // Other errors are gated per map key by MapReport.shouldReport before the generic
          // report.
          if (MapReport.shouldReport(mapKey, 100000L)) {
            ReportManager.reportMapEvent(6, context, 3, mapKey, "onAlarmRecord", this.code, logContent, null, 1.0F);
          }
        }
      } else if (this.matched) {
        // Non-error records reach here only when matched; Debug maps to level 3, Warning to 5, and
        // Info to 4.
        int level;
        if (this.severity == LogRecord.EventSeverity.Debug.ordinal()) {
          level = 3;
        } else if (this.severity == LogRecord.EventSeverity.Warning.ordinal()) {
          level = 5;
        } else if (this.severity == LogRecord.EventSeverity.Error.ordinal()) {
          level = 6;
        } else {
          level = 4;
        }
        // The long code is narrowed to int for this report.
        ReportManager.reportMapEventSimple(level, context, 3, mapKey, "onAlarmRecord", (int) this.code, logContent);
      }
    }
  }
}
