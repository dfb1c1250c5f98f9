// Stand-in for the EH component's data service: the EH config document (the local Horn config
// "ehc_config", as EHData reads it) and the page dependencies the host registers; DataCallback
// turns an HTTP answer into its body text.
package com.sankuai.eh.component.service.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataService {
    public static final DataService INSTANCE = new DataService();

    /** The EH config document; JsonNull until one is held locally. */
    public volatile JsonElement config = JsonNull.INSTANCE;
    public final Map<String, String> dependencies = new ConcurrentHashMap<>();
    public final Map<String, Object> cacheMap = new HashMap<>();

    private DataService() {
        reload();
    }

    /** Reads the config document again from the local Horn config. */
    public void reload() {
        try {
            String cached = Horn.accessCache(EHData.CONFIG);
            config = cached == null || cached.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(cached);
        } catch (Exception e) {
            config = JsonNull.INSTANCE;
        }
    }

    public static JsonElement getConfig() {
        return INSTANCE.config;
    }

    public void addDependency(String key, String value) {
        if (key != null && value != null) {
            dependencies.put(key, value);
        }
    }

    /** A callback that hands a successful answer's body text to onSuccess, and any other answer's code to onError. */
    public abstract static class DataCallback implements Callback<ResponseBody> {
        public abstract void onSuccess(String data);

        public void onError(Call<ResponseBody> call, int code) {
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            ResponseBody body = response == null ? null : response.body();
            if (response == null || !response.isSuccessful() || body == null) {
                onError(call, response == null ? -1 : response.code());
                return;
            }
            try {
                onSuccess(body.string());
            } catch (Exception e) {
                onError(call, -1);
            }
        }
    }
}
