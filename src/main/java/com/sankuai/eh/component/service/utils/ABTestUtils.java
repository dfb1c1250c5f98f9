/*
 * Fetches an A/B test configuration from a server, merges it into the shared static `config`
 * object, persists it, and answers lookups from it. `requestConfig` posts user and device data as
 * JSON to a URL taken from `urls`. On a "200" reply it merges `data` through `mergeConfig` and
 * stores the result under "abSDKConfig" with a timestamp in seconds; an empty `data` or a
 * processing error wipes everything through `clearConfig`. The same callback copies each
 * Set-Cookie header into the WebView `CookieManager` and stores their parsed values under
 * "pgyWinkResult". `findLocation` and `getWinkResults` read `config`, so they see whatever the
 * last merge or clear left there.
 */
package com.sankuai.eh.component.service.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.eh.component.service.EH;
import com.sankuai.eh.component.service.database.DataCache;
import com.sankuai.eh.component.service.database.DataService;
import com.sankuai.eh.component.service.env.EHEnv;
import com.sankuai.eh.component.service.network.EHNetService;
import com.sankuai.eh.component.service.network.EHRequest;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ABTestUtils {

    public static boolean enabled;
    public static HashMap<String, String> stringCache = new HashMap<>();

    /**
     * Merged configuration shared by every method here: top-level keys usually map to objects
     * whose bizType keys hold rule arrays. `mergeConfig` can replace it outright, and
     * `clearConfig` resets it.
     */
    public static JsonObject config = new JsonObject();
    /**
     * Endpoint table read by `requestConfig` under the keys "prod", "stage" and "test". "prod"
     * must be present before a request is made, because `getAsString` is called on its value
     * without a null check.
     */
    public static JsonObject urls = new JsonObject();

    /**
     * Only the first ";" segment, the name=value pair, is used, so attributes such as Path are
     * dropped. The limit of 2 keeps any "=" inside the value. For example, "ab=1; Path=/" adds key
     * "ab" holding the parsed element 1. A pair with no "=" adds nothing. Any exception, including
     * one from a null cookie, is printed and swallowed.
     */
    public static void parseCookieInto(JsonObject ret, String cookie) {
        try {
            String[] parts = cookie.split(";");
            String[] pair = parts[0].trim().split("=", 2);
            if (pair.length == 2) {
                String name = pair[0];
                String value = pair[1];

                // Decode value if it contains URL-encoded characters
                if (value.contains("%")) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                JsonElement element = JSON.parseJson(value);
                ret.add(name, element);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When `config` is empty, `newConfig` itself becomes `config`. Otherwise each top-level key is
     * merged: object values are added key by key, overwriting matching inner keys, and any other
     * value replaces the slot. For example, merging {"a":{"y":2},"b":[1]} into {"a":{"x":1}} gives
     * {"a":{"x":1,"y":2},"b":[1]}.
     */
    public static void mergeConfig(JsonObject newConfig) {
        if (config.size() == 0) {
            config = newConfig;
        } else {
            for (Map.Entry<String, JsonElement> entry : newConfig.entrySet()) {
                String configKey = entry.getKey();
                JsonElement configValue = entry.getValue();

                // The placeholder object ensures `getAsJsonObject(configKey)` below cannot fail on
                // a missing or non-object slot. It is added before the empty-object check, so an
                // incoming {} still turns a non-object slot into {}.
                if (config.get(configKey) == null || !config.get(configKey).isJsonObject()) {
                    JsonObject newObj = new JsonObject();

                    config.add(configKey, newObj);
                }

                if (configValue.isJsonObject() && configValue.getAsJsonObject().size() == 0) {
                    continue;
                }

                if (configValue.isJsonObject()) {
                    // Object 直接增量赋值
                    for (Map.Entry<String, JsonElement> innerEntry : configValue.getAsJsonObject().entrySet()) {
                        String innerKey = innerEntry.getKey();
                        JsonElement innerValue = innerEntry.getValue();

                        config.getAsJsonObject(configKey).add(innerKey, innerValue);
                    }
                } else {
                    // 数组整个替换
                    config.add(configKey, configValue);
                }
            }
        }
    }

    /**
     * Removes all three persisted keys, not only the config, and starts a new empty `config`.
     * `urls` is left untouched.
     */
    public static void clearConfig() {
        DataCache.getStorage().remove("abSDKConfig", CIPStorageConfig.d);
        DataCache.getStorage().remove("abRequestTimestamp", CIPStorageConfig.d);
        DataCache.getStorage().remove("pgyWinkResult", CIPStorageConfig.d);
        config = new JsonObject();
    }

    /**
     * Scans the top-level entries in iteration order and returns the "location" of the first rule
     * whose "pattern" matches `path`. It returns null when no rule matches. Every rule in a
     * matching bizType array must be an object with string "pattern" and "location" members,
     * otherwise the getters throw.
     */
    public static String findLocation(String bizType, String path) {
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();

            if (element.isJsonNull()) {
                continue;
            }

            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject item = element.getAsJsonObject();


            if (item.get(bizType) != null && item.get(bizType).isJsonArray()) {
                JsonArray arr = item.get(bizType).getAsJsonArray();

                for (int i = 0; i < arr.size(); i++) {
                    JsonObject rule = arr.get(i).getAsJsonObject();

                    if (matchesPattern(path, rule.get("pattern").getAsString())) {
                        return rule.get("location").getAsString();
                    }
                }

            }
        }

        return null;
    }

    /**
     * `String.matches` needs the whole path to match. For example, "/shop/.*" matches "/shop/1"
     * but not "/a/shop/1". An invalid regex throws `PatternSyntaxException`.
     */
    public static boolean matchesPattern(String path, String pattern) {
        if (path == null || pattern == null)
            return false;

        return path.matches(pattern);
    }


    /**
     * Maps each top-level key to a new object holding only whichever of "wink_ab_result" and
     * "business_data" it has. Keys with neither field are left out of the result.
     */
    public static HashMap<String, Object> getWinkResults() {
        HashMap<String, Object> ret = new HashMap<String, Object>();

        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();

            if (element.isJsonNull() || !element.isJsonObject()) {
                continue;
            }

            JsonObject item = element.getAsJsonObject();
            JsonElement winkABResult = item.get("wink_ab_result");
            JsonElement businessData = item.get("business_data");

            JsonObject itemObj = null;
            if (winkABResult != null || businessData != null) {
                itemObj = new JsonObject();
                if (winkABResult != null && businessData != null) {
                    itemObj.add("wink_ab_result", winkABResult);
                    itemObj.add("business_data", businessData);
                } else if (winkABResult != null) {
                    itemObj.add("wink_ab_result", winkABResult);
                } else {
                    itemObj.add("business_data", businessData);
                }
            }

            if (itemObj != null) {
                ret.put(key, itemObj);
            }
        }

        return ret;
    }

    /**
     * Does nothing unless a token is set. The call only enqueues the request, and `config` changes
     * later, when the callback runs.
     */
    public static void requestConfig(HashSet<String> set) {
        if (TextUtils.isEmpty(EH.getInstance().getToken())) {
            return;
        }

        HashMap<String, String> headers = new HashMap<>();

        HashMap<String, String> cookies = new HashMap<>();
        // Null IDs become "", so the cookie never contains the text "null". The order of the
        // joined pairs follows `HashMap` iteration, and values are not encoded.
        cookies.put("userId", EH.getInstance().getUserId() != null ? EH.getInstance().getUserId() : "");
        cookies.put("token", EH.getInstance().getToken() != null ? EH.getInstance().getToken() : "");
        cookies.put("uuid", EH.getInstance().getUuid() != null ? EH.getInstance().getUuid() : "");

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        String cookieString = sb.toString();

        headers.put("Cookie", cookieString);

        HashMap<String, Object> common = new HashMap<>();
        common.put("app", EH.getInstance().appInfo.get("nickname"));
        common.put("appVersion", Utils.getAppVersion());
        common.put("packageName", EH.getInstance().getPackageName());
        common.put("ci", EH.getInstance().getCityId());
        common.put("userId", EH.getInstance().getUserId());
        common.put("deviceid", EH.getInstance().getUuid());
        common.put("platform", "android");
        common.put("osVersion", Build.VERSION.RELEASE);
        common.put("lat", EH.getInstance().getLatitude());
        common.put("lng", EH.getInstance().getLongitude());
        common.put("uid", EH.getInstance().getUserId());
        common.put("model", Build.MODEL);

        HashMap<String, Object> params = new HashMap<>();
        params.put("common", common);
        params.put("from", "ehc");

        // With a null set, the "bizTypes" field is omitted from the request.
        if (set != null) {
            params.put("bizTypes", set);
        }

        // If serialization fails, `toJson3` returns "", so an empty body is sent.
        RequestBody body = RequestBodyBuilder.d(JSON.toJson3(params).getBytes(), "application/json; charset=UTF-8");

        EHNetService service = EHRequest.getNetService();

        String env = null;
        if (Utils.isDebug()) {
            EHEnv ehEnv = EH.env;
            env = "".toLowerCase();
            String url = "";
            // When the "stage" or "test" URL is absent, the "prod" URL is used instead.
            if (env.contains("stage")) {
                url = (urls.get("stage") == null ? urls.get("prod") : urls.get("stage")).getAsString();
            } else if (env.contains("test")) {
                url = (urls.get("test") == null ? urls.get("prod") : urls.get("test")).getAsString();
            } else {
                url = urls.get("prod").getAsString();
            }

            env = url;
        } else {
            env = urls.get("prod").getAsString();
        }

        // Here `env` holds the chosen request URL, not an environment name.
        service.postJson(env, headers, body).enqueue(new DataService.DataCallback() {
            @Override
            public void onSuccess(String data) {
                // Only code "200" is handled. `getStringByKey` yields "" when the key is missing,
                // so any other reply leaves the stored config unchanged.
                JsonElement json = JSON.parseJson(data);
                String code = JSON.getStringByKey(json, "code");

                if ("200".equals(code)) {
                    try {
                        // If `data` is missing or not an object, this throws; the catch below then
                        // clears the whole config.
                        JsonObject jsonObject = JSON.getMember(json, "data").getAsJsonObject();

                        // An empty `data` object wipes both the stored and the in-memory config
                        // instead of merging nothing.
                        if (jsonObject.size() == 0) {
                            clearConfig();
                            return;
                        }

                        // The timestamp is in seconds and is saved before the merge, so it is
                        // stored even if merging fails.
                        long timeStamp = System.currentTimeMillis() / 1000;
                        DataCache.getStorage().setString("abRequestTimestamp", String.valueOf(timeStamp), CIPStorageConfig.d);

                        mergeConfig(jsonObject);

                        // Persists the entire merged `config`, not just the delta that was
                        // received.
                        DataCache.getStorage().setString("abSDKConfig", JSON.toJson3(config), CIPStorageConfig.d);
                    } catch (Exception e) {
                        clearConfig();
                        EHTrace.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EHTrace.logException(t);
                // The failure is reported through the inherited `onError` with the fixed code
                // -999.
                onError(call, -999);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    super.onResponse(call, response);

                    List<Header> headers = response.headers();
                    String url = call.request().url();

                    CookieManager cookieManager = CookieManager.getInstance();
                    // Switches cookie acceptance on for the app's WebView cookie store if it was
                    // off.
                    if (!cookieManager.acceptCookie()) {
                        cookieManager.setAcceptCookie(true);
                    }
                    JsonObject jsonObject = new JsonObject();

                    for (Header header : headers) {
                        // The name is compared ignoring case, so "set-cookie" is picked up too.
                        if ("Set-Cookie".equalsIgnoreCase(header.a)) {
                            String cookie = header.b;

                            if (cookie != null && cookie.length() > 0) {
                                // Each cookie is stored for the request URL and also parsed into
                                // `jsonObject`. A later cookie with the same name overwrites an
                                // earlier one in the object.
                                cookieManager.setCookie(url, cookie);
                                parseCookieInto(jsonObject, cookie);
                            }
                        }
                    }

                    // Written even when no Set-Cookie header arrived; the stored value is then
                    // "{}", replacing any earlier result.
                    DataCache.getStorage().setString("pgyWinkResult", JSON.toJson3(jsonObject), CIPStorageConfig.d);
                } catch (Throwable e) {
                    // Any error while handling cookies clears "abSDKConfig" and the in-memory
                    // config as well, not just the cookie result.
                    clearConfig();
                }
            }
        });
    }
}
