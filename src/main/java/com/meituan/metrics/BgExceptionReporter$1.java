package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.StateChangeMonitor;

import java.util.Objects;

import org.json.JSONException;

/**
 * Maps the current intent to a page name through activityMap and enters that page's scene.
 */
class BgExceptionReporter$1 implements MetricsRuntime.IntentChangeListener {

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

		// The intent comes from the runtime singleton, not from intentState.
		Intent intent = MetricsRuntime.getInstance().intent;
		if (intent == null) {
			XLog.b("Metrics.BgExp", "intent is null, return!");
			return;
		}

		// 1. 尝试获取 Component (显式跳转)
		ComponentName componentName = intent.getComponent();
		if (componentName != null) {
			fullComponentName = componentName.flattenToString();

			// === 微信特殊处理 START ===
			if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(fullComponentName)) {
				// 获取 _wxapi_command_type
				BaseBundle extras = intent.getExtras();
				// With no extras, the plain component name is looked up unchanged.
				if (extras != null) {
					Object typeObj = extras.get("_wxapi_command_type");
					if (typeObj != null) {
						// Example: command type 2 gives the key "...WXEntryActivity_2", so map
						// keys must carry that suffix.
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
			// A missing data string leaves the name null, which skips the lookup below.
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

	public BgExceptionReporter$1() {}
}
