package com.meituan.metrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;

import java.util.Map;

import org.json.JSONObject;

class BgExceptionReporter$2 implements Runnable {

	public final BgExceptionReporter.ReportCallback callback;
	public final JSONObject payload;
	public final String tag;

	@Override
	public final void run() {
		try {
			// beforeReport runs on the executor thread before serialization, so any changes it
			// makes to payload are sent.
			if (callback != null) {				callback.beforeReport(payload);			}
			String json = payload.toString();
			TypeToken<Map<String, Object>> mapMapTypeToken = new TypeToken<Map<String, Object>>() {};
			// Gson turns JSON numbers into Double here, so 3 is sent as 3.0.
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

	public BgExceptionReporter$2(BgExceptionReporter.ReportCallback callback, JSONObject payload) {
		this.callback = callback;
		this.payload = payload;
		// Every report uses this same fixed tag.
		this.tag = "backgroud_termination_exception";
	}
}
