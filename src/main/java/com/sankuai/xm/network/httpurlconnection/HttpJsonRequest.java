/*
 * A request whose body is the JSON form of its params map, built on first use and cached in json.
 * putParam stores values in headers, not in params.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.network.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonRequest extends Request {

	public JSONObject json = null;
	
	public Map<String, Object> params = null;

	public HttpJsonRequest(String url) {
	    this.url = url;
	}

	@Override
	public final String getBody() {
		try {
			JSONObject jsonObject = getJson();
			// Returns an empty string when params is null or building the JSON fails.
			return jsonObject != null ? jsonObject.toString() : "";
		} catch (Exception e) {
		}
		return "";
	}

	public final HttpJsonRequest putParam(String name, String value) {
		if (TextUtils.isEmpty(name)) {
			return this;
		}
		if(this.headers == null) {
			this.headers = new HashMap<>();
		}
		// A null value is stored as an empty string, while an empty name is ignored altogether.
		if (value == null) {
			value = "";
		}
		this.headers.put(name, value);
		return this;
	}

	public final Object getValue(String key) {
		try {
			return getJson() != null ? getJson().get(key) : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONObject buildJson() throws JSONException {
		if(params != null) {
			return new JSONObject(params);
		}
		return null;
	}

	public final JSONObject getJson() throws JSONException {
		// Building happens only while json is null, so changes made to params after the first
		// build are not seen. A null result from buildJson is retried on each call.
		if (this.json == null) {
			this.json = buildJson();
		}
		return this.json;
	}

}
