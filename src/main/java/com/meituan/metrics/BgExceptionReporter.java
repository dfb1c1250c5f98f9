/*
 * Reports background-termination exceptions and maps app jumps to scenes through one shared
 * instance, whose callback, executor and activityMap fields are set from outside. report() samples
 * each call against callback.sample() and, on a hit, schedules a ReportTask one second later. The
 * task lets the caller adjust the payload, turns it into a map and logs it. IntentSceneListener
 * reacts to intent state changes: it builds a key from the current intent, looks it up in
 * activityMap and enters the mapped scene.
 */
package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.StateChangeMonitor;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BgExceptionReporter {
    public static final BgExceptionReporter instance = new BgExceptionReporter();

    public boolean enabled;
    public Callback callback;
    public ScheduledExecutorService executor;
    public JSONObject activityMap;

    // 按采样率决定是否上报，命中后延迟 1 秒执行
    public final void report(JSONObject jsonObject, ReportCallback callback) {
        // nextInt(100) gives 0 to 99, so a sample of 30 passes about 30% of calls, 0 or less never
        // passes and 100 or more always does. Without a Callback nothing is sent, and executor
        // must be set before a sampled call.
        if (this.callback != null && new Random().nextInt(100) < this.callback.sample()) {
            // The task uses the callback parameter, not the Callback field, for its beforeReport
            // hook.
            executor.schedule(new ReportTask(callback, jsonObject), 1L, TimeUnit.SECONDS);
        }
    }

    public interface Callback {
        // bg_exception 开关
        boolean enable();

        // 采样百分比
        int sample();

        int threshold();

        // 是否上报滞后上报数据
        boolean reportLag();

        int pageListSaveNum();

        // 组件名到页面名的映射表
        JSONObject bgExceptionActivityMap();

        // 加载配置 JSON
        JSONObject loadConfigJson();
    }

    public interface ReportCallback {
        void beforeReport(JSONObject jsonObject);
    }

    static class IntentSceneListener implements MetricsRuntime.IntentChangeListener {

    	public final BgExceptionReporter reporter = BgExceptionReporter.instance;

    	@Override
    	public final void onIntentChange(MetricsRuntime.IntentState intentState) {
    		XLog.e("Metrics.BgExp", "IntentState: %s", intentState);
    		BgExceptionReporter reporter = this.reporter;
    		Objects.requireNonNull(reporter);
    		String fullComponentName;

    		// 如果状态为 UNKNOWN，直接返回，无需处理
    		if (intentState == MetricsRuntime.IntentState.UNKNOWN) {
    			XLog.b("Metrics.BgExp", "IntentState is UNKNOWN, return!");
    			return;
    		}

    		// The key comes only from the runtime's current intent; the state value is used just
    		// to stop on UNKNOWN.
    		Intent intent = MetricsRuntime.getInstance().intent;
    		if (intent == null) {
    			XLog.b("Metrics.BgExp", "intent is null, return!");
    			return;
    		}

    		// 1. 尝试获取 Component (显式跳转)
    		ComponentName componentName = intent.getComponent();
    		if (componentName != null) {
    			// The flattened form is "package/class", and it is the lookup key unless changed
    			// below.
    			fullComponentName = componentName.flattenToString();

    			// === 微信特殊处理 START ===
    			if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(fullComponentName)) {
    				// 获取 _wxapi_command_type
    				BaseBundle extras = intent.getExtras();
    				if (extras != null) {
    					Object typeObj = extras.get("_wxapi_command_type");
    					if (typeObj != null) {
    						// The extra is cast to int, so command type 5 makes the key the
    						// component name plus "_5".
    						String type = String.valueOf((int) typeObj);
    						XLog.e("Metrics.BgExp", "WXEntryActivity _wxapi_command_type: %s (Type: %s)", type, typeObj.getClass().getSimpleName());
    						fullComponentName = fullComponentName + "_" + type;
    					} else {
    						// 有 extras 但没有 _wxapi_command_type 时不做匹配
    						fullComponentName = null;
    					}
    				}
    			}
    			// === 微信特殊处理 END ===

    		} else {
    			// 2. 检测隐式跳转 (URI)
    			// 截取到 host 之后的第一个 "/"（含），即 scheme://host/
    			String dataString = intent.getDataString();
    			if(!TextUtils.isEmpty(dataString)) {
    				int schemeIndex = dataString.indexOf("://");
    				if(schemeIndex != -1) {
    					int slashIndex = dataString.indexOf("/", schemeIndex + 3);
    					if(slashIndex != -1) {
    						dataString = dataString.substring(0, slashIndex+1);
    					}
    				}
    			}
    			// A null or empty data string, like a null WeChat key, is skipped by the check
    			// below.
    			fullComponentName = dataString;
    		}

    		if (!TextUtils.isEmpty(fullComponentName)) {
    			XLog.e("Metrics.BgExp", "fullComponentName：%s", fullComponentName);
    			// 查表逻辑
    			if (reporter.activityMap != null && reporter.activityMap.has(fullComponentName)) {
    				try {
    					String pageName = reporter.activityMap.getString(fullComponentName);
    					XLog.e("Metrics.BgExp", "Found in bg_exception_activity_map: %s", fullComponentName + " -> " + pageName);

    					StateChangeMonitor.onEnterScene(pageName);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}

    	public IntentSceneListener() {}
    }

    static class ReportTask implements Runnable {

    	public final BgExceptionReporter.ReportCallback callback;
    	public final JSONObject payload;
    	public final String tag;

    	@Override
    	public final void run() {
    		try {
    			// The hook gets the same payload object, so anything it adds ends up in the
    			// serialized JSON.
    			if (callback != null) {				callback.beforeReport(payload);			}
    			String json = payload.toString();
    			TypeToken<Map<String, Object>> mapMapTypeToken = new TypeToken<Map<String, Object>>() {};
    			// With Object as the target type, Gson turns JSON numbers into Double.
    			Map<String, Object> map = new Gson().fromJson(json, mapMapTypeToken.getType());
    			Log.Builder builder = new Log.Builder("");
    			Log build = builder
    					.tag(tag)
    					.lv4LocalStatus(true)
    					.optional(map)
    					.generalChannelStatus(true)
    					.build();
    			Babel.a(build);
    			XLog.e("Metrics.BgExp", "report success: %s", json);
    		} catch (Throwable e) {
    			XLog.b("Metrics.BgExp", "report exception " + e.getMessage());
    		}
    	}

    	public ReportTask(BgExceptionReporter.ReportCallback callback, JSONObject payload) {
    		this.callback = callback;
    		this.payload = payload;
    		this.tag = "backgroud_termination_exception";
    	}
    }
}
