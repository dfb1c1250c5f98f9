// Stands in for the hybrid container's request encryption helper: values of the map encrypted by the pay guard.
package com.meituan.android.neohybrid.neo.http.encrypt;

import android.text.TextUtils;

import com.meituan.android.payguard.RequestCryptUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EncryptHelper {
    private EncryptHelper() {
    }

    public static Result encrypt(Map<?, ?> map) {
        Result result = new Result();
        if (map == null) {
            return result;
        }
        List<String> keys = new ArrayList<>();
        String[] values = new String[map.size()];
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                return result;
            }
            values[keys.size()] = String.valueOf(entry.getValue());
            keys.add(String.valueOf(entry.getKey()));
        }
        try {
            String[] out = RequestCryptUtils.encrypt("uuid", String.valueOf(System.currentTimeMillis()), values, 1);
            JSONObject data = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                data.put(keys.get(i), out[i]);
            }
            result.encryptData = data;
            result.encryptKey = out[out.length - 2];
            result.aesKey = out[out.length - 1];
        } catch (Exception e) {
            return new Result();
        }
        return result;
    }

    public static class Result {
        public String aesKey;
        public String encryptKey;
        public JSONObject encryptData;

        public boolean isValid() {
            return !TextUtils.isEmpty(aesKey) && !TextUtils.isEmpty(encryptKey) && encryptData != null;
        }
    }
}
