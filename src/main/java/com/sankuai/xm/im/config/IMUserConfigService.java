/*
 * Fetches per-user server configuration at most once per 24 hours and passes each section to the
 * handler registered under its key. Handlers should be registered through registerHandler before
 * requestConfigs is called, because the request payload lists each registered key with an empty
 * object. On success, each handler receives the array found under its key in the response's data
 * object. The last-success time is stored per uid in shared preferences, so an error or a response
 * without data leaves it unchanged and the next call retries.
 */
package com.sankuai.xm.im.config;

import androidx.annotation.Nullable;

import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUserConfigService {
  /**
   * Shared across threads; each key is both a request payload field and the lookup key in the
   * response.
   */
  public static final ConcurrentHashMap<String, ServerConfigHandler> handlers =
      new ConcurrentHashMap<>();

  public interface ServerConfigHandler {
    void handleConfig(@Nullable JSONArray configArr) throws JSONException;
  }

  public static String getLastRequestKey() {
    // Scoping by uid gives each user a separate throttle window; for example, uid 42 yields
    // USER_CONFIG_LAST_REQ_42.
    return String.format("%s_%s", "USER_CONFIG_LAST_REQ", EnvContext.instance.uid);
  }

  public static void requestConfigs() {
    long last =
        ElephantSharedPreference.getInstance().getLong(IMUserConfigService.getLastRequestKey(), 0L);
    // Request at most once per day
    if (last != 0 && Math.abs(System.currentTimeMillis() - last) <= 86400000) {
      IMLog.logWarn("%s request today has requested", "IMUserConfigService");
      return;
    }
    String url = HttpConst.buildUrl("/uinfo/api/v1/appConf/get");
    try {
      JSONObject payload = new JSONObject();
      // Only handlers registered by now appear in the payload.
      for (String key : handlers.keySet()) {
        payload.put(key, new JSONObject());
      }
      ElephantAuthRequest request =
          new ElephantAuthRequest(
              url,
              payload,
              new HttpJsonCallback() {
                @Override
                public final void onError(int code, String msg) throws Exception {
                  IMLog.logError(
                      null,
                      "%s request error, code=%d, msg=%s",
                      "IMUserConfigService",
                      code,
                      msg);
                }

                @Override
                public final void onSuccess(JSONObject resp) throws Exception {
                  IMLog.logInfo("%s request configs, %s", "IMUserConfigService", resp);
                  JSONObject configs = resp.optJSONObject("data");
                  if (configs == null) {
                    IMLog.logWarn("%s request no configs", "IMUserConfigService");
                    return;
                  }
                  for (Map.Entry<String, ServerConfigHandler> entry : handlers.entrySet()) {
                    if (entry.getValue() == null) {
                      IMLog.logDebug(
                          "%s request config, key=%s, handler null",
                          "IMUserConfigService",
                          entry.getKey());
                      continue;
                    }

                    // optJSONArray gives null when the key is missing or not an array, so handlers
                    // must accept null.
                    JSONArray config = configs.optJSONArray(entry.getKey());
                    try {
                      entry.getValue().handleConfig(config);
                    } catch (JSONException e) {
                      IMLog.logDebug(
                          "%s request config handle failed, key=%s, config=%s",
                          "IMUserConfigService",
                          entry.getKey(),
                          config);
                    }
                  }
                  // The timestamp is written only after a response with data, so errors and empty
                  // responses are retried on the next call.
                  ElephantSharedPreference.getInstance().put(IMUserConfigService.getLastRequestKey(), System.currentTimeMillis());
                }
              });
      HttpScheduler scheduler = HttpScheduler.instance;
      Objects.requireNonNull(scheduler);
      request.timestamp = 0L;
      scheduler.postRequest(request, request.delayTime);
    } catch (JSONException e) {
      IMLog.logError(e, "%s request error, e", "IMUserConfigService");
    }
  }

  public static void registerHandler(String key, ServerConfigHandler handler) {
    // Replaces any earlier handler for the same key.
    handlers.put(key, handler);
  }
}
