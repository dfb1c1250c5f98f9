/*
 * Builds LogEvent records for router navigations and sends them on to logging. reportRouteEvent
 * fills an event either from the source and final Intents or, when a route config matched, from
 * that config plus a JSON summary. dispatchEvent then settles the result: failures and ordinary
 * successes are stored in LogCollector for the pending startActivity. Routes to
 * ArbiterLoadingActivity instead carry the event inside the Intent so that reportActivityResult
 * can complete it later. The listener registered in the constructor marks stored events as failed
 * when startActivity reports an error.
 */
package com.sankuai.meituan.router.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.LogCollector;
import com.sankuai.meituan.router.ArbiterLoadingActivity;
import com.sankuai.meituan.router.RouterUtils;
import com.sankuai.meituan.router.config.RouteConfig;

import java.util.HashMap;
import java.util.Map;

public class ReportEventManager {

  public Gson gson = new Gson();

  /**
   * When false, reportRouteEvent and reportActivityResult return at once without building or
   * logging anything.
   */
  public boolean enabled = true;

  public ReportEventManager() {
    LogCollector.instance()
        .setLogListener(new LogCollector.LogListener() {
          @Override
          public void onExecStartActivityFinish(Map<String, Object> msg) {
            if (msg == null || msg.size() == 0) {
              return;
            }
            // Takes the event that dispatchEvent stored under "log_event"; a non-null "error"
            // entry turns it into a failure with errorCode 1 and adds the error text to
            // routeReason.
            Object obj = msg.get("log_event");
            Object err = msg.get("error");
            if (obj instanceof LogEvent) {
              LogEvent event = (LogEvent) obj;
              if (err != null) {
                event.routeResult = 0;
                event.appendError(1, err.toString());
              }
              DebugLogUtil.log("event=", event);
            }
          }
        });
  }

  /**
   * Holder idiom: the JVM initialises instance once, on first access through getInstance.
   */
  public static class Singleton {

    public static final ReportEventManager instance = new ReportEventManager();
  }

  public static ReportEventManager getInstance() {
    return Singleton.instance;
  }

  /**
   * fromActivity describes the caller, srcIntent the requested navigation and finalIntent what is
   * actually started; a non-empty msg makes dispatchEvent record the route as failed.
   */
  public final void reportRouteEvent(Context context, Context fromActivity, Intent srcIntent, Intent finalIntent, RouteConfig config, String msg) {
    if (!enabled) {
      return;
    }
    // config null 走普通的上报
    if (config == null) {
      LogEvent event = new LogEvent();
      event.originActivity = RouterUtils.getActivityClassName(fromActivity);
      event.originUri = RouterUtils.getActivityUri(fromActivity);
      event.targetSrcActivity = RouterUtils.getComponentClassName(context, srcIntent, false);
      event.targetSrcUri = RouterUtils.getIntentUri(srcIntent);
      event.targetFinalActivity = RouterUtils.getComponentClassName(context, finalIntent, true);
      event.targetFinalUri = RouterUtils.getIntentUri(finalIntent);
      dispatchEvent(event, finalIntent, msg);
    } else {
      ConfigEvent configEvent = new ConfigEvent();

      // 配置命中
      configEvent.dataFrom = config.isFromOnline ? 1 : 0;

      configEvent.originActivity = RouterUtils.getActivityClassName(fromActivity);
      configEvent.originUri = RouterUtils.getActivityUri(fromActivity);
      configEvent.targetFinalActivity = RouterUtils.getComponentClassName(context, finalIntent, true);
      configEvent.targetFinalUri = RouterUtils.getIntentUri(finalIntent);

      // When the config has no activity section, the src and target fields stay null.
      RouteConfig.Config_Activity configActivity = config.activity;
      if (configActivity != null) {
        configEvent.srcUri = configActivity.srcUri;
        configEvent.srcActivity = configActivity.src;

        // Both strings are parsed only when non-empty, and merging is tried only when target
        // parsed; when there is no merged result, the raw targetUri string is reported unchanged.
        Uri targetUri = null;
        if (!TextUtils.isEmpty(configActivity.targetUri)) {
          targetUri = Uri.parse(configActivity.targetUri);
        }
        Uri dstUri = null;
        if (!TextUtils.isEmpty(configActivity.target)) {
          dstUri = Uri.parse(configActivity.target);
        }
        Uri mergedUri = null;
        if (dstUri != null) {
          mergedUri = RouteConfig.mergeUri(configActivity.target, targetUri, dstUri);
        }
        if (mergedUri != null) {
          configEvent.targetUri = mergedUri.toString();
        } else {
          configEvent.targetUri = configActivity.targetUri;
        }
        configEvent.targetActivity = configActivity.targetActivity;
      }

      configEvent.params = config.params;
      // The event takes its source from the configured src values rather than from srcIntent, and
      // its final target from finalIntent.
      LogEvent event = new LogEvent();
      event.originActivity = configEvent.originActivity;
      event.originUri = configEvent.originUri;
      event.targetSrcActivity = configEvent.srcActivity;
      event.targetSrcUri = configEvent.srcUri;
      event.targetFinalActivity = configEvent.targetFinalActivity;
      event.targetFinalUri = configEvent.targetFinalUri;

      // dataFrom is stored as a string, for example "1" for online data, and params is added only
      // when it has at least one entry; the whole map becomes the downgrade JSON.
      Map<String, Object> map = new HashMap<>();
      map.put("srcActivity", configEvent.srcActivity);
      map.put("srcUri", configEvent.srcUri);
      map.put("targetActivity", configEvent.targetActivity);
      map.put("targetUri", configEvent.targetUri);
      map.put("dataFrom", configEvent.dataFrom + "");
      if (configEvent.params != null && configEvent.params.size() > 0) {
        map.put("params", configEvent.params);
      }
      event.downgrade = gson.toJson(map);
      dispatchEvent(event, finalIntent, msg);
    }
  }

  public final void reportActivityResult(Intent intent, int routeResult, int errorCode, String msg) {
    if (!enabled) {
      return;
    }
    // Expects the event that dispatchEvent put on an ArbiterLoadingActivity Intent; Intents
    // without it are ignored.
    LogEvent event = intent.getParcelableExtra("log_event");
    if (event == null) {
      return;
    }
    // The caller decides the result here, because dispatchEvent left routeResult at its default 0
    // for these routes.
    event.routeResult = routeResult;
    event.appendError(errorCode, msg);
    DebugLogUtil.log("event=", event);
  }

  public final void dispatchEvent(@NonNull LogEvent event, Intent finalIntent, String msg) {
    // Failure when msg is given, finalIntent is null, or both final activity and final uri are
    // empty; msg takes priority, giving errorCode 2 with msg as the reason, otherwise errorCode 3
    // with a fixed reason.
    if (!TextUtils.isEmpty(msg) || finalIntent == null || (TextUtils.isEmpty(event.targetFinalActivity) && TextUtils.isEmpty(event.targetFinalUri))) {
      event.routeResult = 0;
      if (!TextUtils.isEmpty(msg)) {
        event.errorCode = 2;
        event.routeReason = msg;
      } else {
        event.errorCode = 3;
        event.routeReason = "finalIntent, finalActivity, targetFinalUri is empty";
      }
      // Stored under "log_event" for the LogCollector listener to finish once startActivity
      // completes.
      LogCollector.instance().addLogForExecStartActivity("log_event", event);
    } else if (TextUtils.equals(ArbiterLoadingActivity.class.getName(), event.targetFinalActivity)) {
      synchronized (this) {
        // Lets the receiving side unparcel LogEvent from this Intent's extras.
        finalIntent.setExtrasClassLoader(LogEvent.class.getClassLoader());
        finalIntent.putExtra("log_event", event);
      }
    } else {
      // Any other resolved target is recorded as a success up front; the listener changes it to a
      // failure if startActivity reports an error.
      event.routeResult = 1;
      LogCollector.instance().addLogForExecStartActivity("log_event", event);
    }
  }
}
